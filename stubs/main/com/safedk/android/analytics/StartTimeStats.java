// Stand-in for the SafeDK SDK (not served by any registry): times the SDK calls that the
// instrumented code wraps and writes each elapsed time to the log.
package com.safedk.android.analytics;

import android.util.Log;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StartTimeStats {
    private static final String TAG = "SafeDK";

    public enum LaunchStatus {
        Application,
        LauncherActivity
    }

    private static StartTimeStats sInstance;

    /** Start time in nanoseconds of each open measure, keyed by the measured method. */
    private final Map<String, Long> mStartTimes = new HashMap<>();
    /** The SDK package each open measure belongs to. */
    private final Map<String, String> mSdks = new HashMap<>();
    /** Start time of each launch phase that is still running. */
    private final Map<LaunchStatus, Long> mLaunchStarts = new EnumMap<>(LaunchStatus.class);

    private StartTimeStats() {
    }

    public static synchronized StartTimeStats getInstance() {
        if (sInstance == null) {
            sInstance = new StartTimeStats();
        }
        return sInstance;
    }

    public synchronized void startMeasure(String sdk, String method) {
        mStartTimes.put(method, System.nanoTime());
        mSdks.put(method, sdk);
    }

    /**
     * Logs the time since the matching startMeasure. A method that was never started (its SDK
     * was disabled, or it was already stopped) logs nothing.
     */
    public synchronized void stopMeasure(String method) {
        Long start = mStartTimes.remove(method);
        String sdk = mSdks.remove(method);
        if (start == null) {
            return;
        }
        String phase = mLaunchStarts.isEmpty() ? "" : " during launch " + mLaunchStarts.keySet();
        Log.d(TAG, sdk + " " + method + " took " + millisSince(start) + " ms" + phase);
    }

    /**
     * true opens the launch phase of status, false closes it and logs how long it lasted. Closing
     * a phase that is not open does nothing, so repeated closes are harmless.
     */
    public synchronized void setLaunching(boolean launching, LaunchStatus status) {
        if (launching) {
            mLaunchStarts.put(status, System.nanoTime());
            return;
        }
        Long start = mLaunchStarts.remove(status);
        if (start != null) {
            Log.d(TAG, "launch " + status + " took " + millisSince(start) + " ms");
        }
    }

    private static String millisSince(long startNanos) {
        return String.format(Locale.US, "%.3f", (System.nanoTime() - startNanos) / 1e6);
    }
}
