// Stand-in for the Tencent Bugly SDK (not served by any registry): crash reporting start-up. The
// Bugly servers are not rebuilt, so it logs the settings and uploads nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.BuglyStrategy;

public class CrashReport {
    private static final String TAG = "Bugly";

    public static class UserStrategy extends BuglyStrategy {

        public UserStrategy(Context context) {
        }
    }

    private CrashReport() {
    }

    /** A null strategy stands for the default settings. */
    public static void initCrashReport(Context context, String appId, boolean isDebug,
            UserStrategy strategy) {
        boolean upload = strategy == null || strategy.isUploadProcess();
        Log.i(TAG, "crash reporting started for " + context.getPackageName() + ", app id " + appId
                + (isDebug ? ", debug" : "") + (upload ? "" : ", this process does not upload"));
    }
}
