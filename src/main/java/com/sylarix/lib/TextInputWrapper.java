/*
 * Forwards Android text-field edits and enter/done editor actions to the native keyboard code on
 * the GL thread. Each completed edit is tagged with a number from a static counter shared by all
 * instances. getCurrentChangeId exposes the latest number.
 */
package com.sylarix.lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

class TextInputWrapper implements TextWatcher, TextView.OnEditorActionListener {

    private static AtomicInteger lastChangeId = new AtomicInteger();

    public TextInputWrapper() {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        DummyEdit.debugLog("afterTextChanged: <" + s + ">, span trans=" + s.nextSpanTransition(0, 1009, null), s);
        // The Editable is copied to a String now, because it can change again before the queued
        // runnable runs on the GL thread.
        final String newText = s.toString();
        // Each edit takes the next counter value; the third edit, for example, sends id 3. The
        // value is captured in a final variable for the runnable.
        final int changeId = lastChangeId.incrementAndGet();
        Sylarix.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                KeyboardManager.nativeTextFieldChanged(newText, changeId);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        DummyEdit.debugLog(
                "beforeTextChanged: <" + s.toString() +
                "> st=" + start +
                " " + before + "<->" + count, s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DummyEdit.debugLog("onTextChanged: newchars=<" + s.subSequence(start, start + count)
                + "> st=" + start
                + " " + before + "<->" + count, s);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        DummyEdit.debugLog("onEditorAction: id=" + actionId + " ev=" + event, null);
        // Accepts an enter key-down that arrives with IME_NULL, or the IME Done action. Enter
        // key-up events fail this test, so one press is forwarded once.
        if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN
                || actionId == EditorInfo.IME_ACTION_DONE) {

            Sylarix.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    KeyboardManager.nativeKeyDown(-KeyEvent.KEYCODE_ENTER);
                }
            });

            KeyboardManager.notifyKeyboardChange(false);
        }
        // Returning false leaves the action unconsumed, so the view's default handling still runs.
        return false;
    }

    public int getCurrentChangeId() {
        return lastChangeId.get();
    }
}
