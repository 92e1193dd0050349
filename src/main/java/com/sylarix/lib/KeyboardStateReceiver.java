/*
 * Turns the result codes that InputMethodManager reports after a keyboard show or hide request
 * into a pair of flags and hands them to native code. onReceiveResult picks the flags, and
 * onKeyboardVisibilityChanged queues the native call through Sylarix.runOnGLThread.
 */
package com.sylarix.lib;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

/**
 * ResultReceiver for state changes of shown on-screen keyboard.
 */

public class KeyboardStateReceiver extends ResultReceiver {
	public KeyboardStateReceiver() {
		// With a null Handler, results are not posted to a Looper; onReceiveResult runs on
		// whichever thread delivers them.
		super(null);
	}

	@Override
	protected void onReceiveResult(final int resultCode, final Bundle resultData) {
		// The first flag gives the resulting keyboard state, and the second is true only when the
		// request actually changed that state, so RESULT_UNCHANGED_SHOWN gives (true, false). Any
		// other code is ignored.
		switch (resultCode) {

			case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
				KeyboardStateReceiver.onKeyboardVisibilityChanged(false, false);
				break;

			case InputMethodManager.RESULT_SHOWN:
				KeyboardStateReceiver.onKeyboardVisibilityChanged(true, true);
				break;

			case InputMethodManager.RESULT_UNCHANGED_SHOWN:
				KeyboardStateReceiver.onKeyboardVisibilityChanged(true, false);
				break;

			case InputMethodManager.RESULT_HIDDEN:
				KeyboardStateReceiver.onKeyboardVisibilityChanged(false, true);
				break;
		}
	}

	static protected void onKeyboardVisibilityChanged(final boolean shown, final boolean force) {
		Log.i("SylarixJava", "KeyboardStateReceiver.onKeyboardVisibilityChanged called");
		// The native callback always runs through Sylarix.runOnGLThread, never on the delivering
		// thread.
		Sylarix.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.i("SylarixJava", "KeyboardStateReceiver.onKeyboardVisibilityChanged called, in UI thread");
				nativeOnKeyboardVisibilityChanged(shown, force);
			}
		});
	}

	static public native void nativeOnKeyboardVisibilityChanged(boolean shown, boolean force);
}
