// Stand-in for the SafeDK SDK (not served by any registry): the logger the instrumented code
// writes its "SafeDK: Call>" / "Execution>" lines to.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
