package com.sylarix.lib;

import android.os.StrictMode;

/**
 * StrictMode for test builds: disk and network access on the calling thread is logged.
 */
public class SylarixStrictMode {

    public static StrictMode.ThreadPolicy NewStrictThreadPolicy() {
        return new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
    }

    public static void SwitchThreadPolicy(StrictMode.ThreadPolicy policy) {
        StrictMode.setThreadPolicy(policy);
    }
}
