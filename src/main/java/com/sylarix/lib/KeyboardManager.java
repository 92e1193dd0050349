package com.sylarix.lib;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * The engine's soft keyboard. The engine asks to show or hide it; what is typed goes to the
 * engine through the natives below (TextInputWrapper), and each change of visibility through
 * KeyboardStateReceiver.
 */
public class KeyboardManager {
    private static DummyEdit sEdit;
    private static TextInputWrapper sTextInputWrapper;

    /**
     * Called by the engine: shows the keyboard over the hidden edit field, which starts with text.
     */
    public static void showKeyboard(final String text) {
        final SylarixActivity activity = Sylarix.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DummyEdit edit = getEdit(activity);
                // The engine's own text is not reported back to it as a change.
                edit.removeTextChangedListener(sTextInputWrapper);
                edit.setText(text);
                edit.setSelection(edit.length());
                edit.addTextChangedListener(sTextInputWrapper);
                edit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit, 0, new KeyboardStateReceiver());
            }
        });
    }

    /**
     * Called by the engine: hides the keyboard.
     */
    public static void hideKeyboard() {
        final SylarixActivity activity = Sylarix.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DummyEdit edit = getEdit(activity);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0, new KeyboardStateReceiver());
                edit.clearFocus();
            }
        });
    }

    /**
     * Tells the engine the keyboard was shown or hidden by the user (enter, back), where no result
     * comes from the input method.
     */
    static void notifyKeyboardChange(boolean shown) {
        KeyboardStateReceiver.onKeyboardVisibilityChanged(shown, true);
    }

    /**
     * The edit field of this activity, added to its layout on first use.
     */
    private static DummyEdit getEdit(SylarixActivity activity) {
        if (sEdit == null || sEdit.getContext() != activity) {
            sTextInputWrapper = new TextInputWrapper();
            sEdit = new DummyEdit(activity);
            sEdit.addTextChangedListener(sTextInputWrapper);
            sEdit.setOnEditorActionListener(sTextInputWrapper);
            activity.GetParentFramelayout().addView(sEdit, new FrameLayout.LayoutParams(1, 1));
        }
        return sEdit;
    }

    static native void nativeTextFieldChanged(String text, int changeId);

    static native void nativeKeyDown(int keyCode);
}
