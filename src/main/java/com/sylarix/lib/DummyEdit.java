package com.sylarix.lib;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Hidden edit field the soft keyboard types into. The game draws its own text field; this one
 * only holds the text, which TextInputWrapper hands to the engine.
 */
public class DummyEdit extends EditText {
    private static final String TAG = "DummyEdit";

    public DummyEdit(Context context) {
        super(context);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setFocusableInTouchMode(true);
    }

    /**
     * The back key closes the keyboard without any result from the input method, so the engine is
     * told here.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            KeyboardManager.notifyKeyboardChange(false);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Logs msg at debug level, followed by the spans of s (e.g. the input method's composing
     * span) as [Type start-end].
     */
    static void debugLog(String msg, CharSequence s) {
        StringBuilder sb = new StringBuilder(msg);
        if (s instanceof Spanned) {
            Spanned sp = (Spanned) s;
            for (Object span : sp.getSpans(0, sp.length(), Object.class)) {
                sb.append(" [").append(span.getClass().getSimpleName()).append(' ')
                        .append(sp.getSpanStart(span)).append('-').append(sp.getSpanEnd(span)).append(']');
            }
        }
        Log.d(TAG, sb.toString());
    }
}
