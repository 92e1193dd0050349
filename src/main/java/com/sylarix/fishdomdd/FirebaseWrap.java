/*
 * Keeps a boolean flag in SharedPreferences that records whether native code reported starting
 * during the previous session. init must run first, because it stores the context that every
 * preferences access needs. It reads the flag, resets it to false for the new session, and logs
 * the result. notifyStartedFromNative sets the flag back to true. setUserId and trackEvent
 * currently do nothing.
 */
package com.sylarix.fishdomdd;

import android.content.Context;
import android.content.SharedPreferences;

public class FirebaseWrap {

    private static final String LOG_TAG = "Firebase";
    /**
     * DEBUG only gates log(). Messages about a missing context go through Log.e whatever the build
     * type.
     */
    private static final boolean DEBUG = !Utils.isProductionBuild();

    private static final String PREFS_NAME = "FirebasePersistentData";
    private static final String VAR_NAME = "startedDuringLastSession";

    private static Context mCtx;

    public static void init(Context ctx) {
        mCtx = ctx;

        boolean isWasEnabledInLastSession = getStartedFromNativeFlag();
        setStartedFromNativeFlag(false);

        if (isWasEnabledInLastSession) {
            log("Initializing");
        }
        else {
            log("Was disabled in last session");
        }
    }

    public static void setUserId(String userId) {
        // we do nothing for now
    }

    public static void trackEvent(String evName) {
        // we do nothing for now
    }

    private static void log(String msg) {
        if (DEBUG) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void notifyStartedFromNative() {
        setStartedFromNativeFlag(true);
    }

    private static boolean getStartedFromNativeFlag() {
        // The default is true, so the first launch (no stored value), or a call made without a
        // context, counts the previous session as enabled.
        boolean firebaseWasEnabledDuringLastSession = true;

        if (mCtx != null) {
            SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
            firebaseWasEnabledDuringLastSession = settings.getBoolean(VAR_NAME, true);
        }
        else {
            Log.e(LOG_TAG, "Attempt to call getStartedFromNativeFlag without context");
        }

        return firebaseWasEnabledDuringLastSession;
    }

    private static void setStartedFromNativeFlag(boolean isStarted) {
        if (mCtx != null) {
            SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean(VAR_NAME, isStarted);
            // commit() writes synchronously, so the reset done in init is on disk before init
            // returns.
            editor.commit();
        }
        else {
            Log.e(LOG_TAG, "Attempt to call setStartedFromNativeFlag without context");
        }
    }
}
