// Stand-in for the Swrve SDK (not served by any registry): small checks the wrapper makes before it
// creates the Swrve instance.
package com.swrve.sdk;

import android.util.Log;

public final class SwrveHelper {
    private static final String TAG = "Swrve";

    private SwrveHelper() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** Logs message, then throws it as an IllegalArgumentException. */
    public static void logAndThrowException(String message) {
        Log.e(TAG, message);
        throw new IllegalArgumentException(message);
    }

    /** Nothing here needs a minimum API level, so the SDK is always available. */
    public static boolean sdkAvailable() {
        return true;
    }
}
