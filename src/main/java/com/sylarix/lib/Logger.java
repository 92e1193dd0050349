package com.sylarix.lib;

import android.util.Log;

/**
 * The game's log: every level goes to the Android log under one tag.
 */
public class Logger {
    private static final String TAG = "Sylarix";

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarning(String msg) {
        Log.w(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logFatal(String msg) {
        Log.println(Log.ASSERT, TAG, msg);
    }
}
