/*
 * Stand-in for the device's input method (the soft keyboard): it answers the ResultReceiver of
 * showSoftInput the way the input method service does, which Robolectric's own shadow leaves out
 * (its hideSoftInputFromWindow already answers). Used by the keyboard test through
 * @Config(shadows=...).
 */
package com.sylarix.lib;

import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@Implements(InputMethodManager.class)
public class ShadowSoftKeyboard extends ShadowInputMethodManager {

    @Implementation
    @Override
    protected boolean showSoftInput(View view, int flags, ResultReceiver resultReceiver) {
        boolean wasShown = isSoftInputVisible();
        super.showSoftInput(view, flags, resultReceiver);
        if (resultReceiver != null) {
            resultReceiver.send(wasShown ? InputMethodManager.RESULT_UNCHANGED_SHOWN : InputMethodManager.RESULT_SHOWN, null);
        }
        return true;
    }
}
