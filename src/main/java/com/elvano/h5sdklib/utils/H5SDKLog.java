/*
 * Sends debug messages to BCoreLog under the fixed tag "H5SDK".
 */
package com.elvano.h5sdklib.utils;

import com.elvano.bcore.base.BCoreLog;

/**
 * H5SDK 日志，写入 SDK 的日志
 */
public class H5SDKLog {
    private static final String TAG = "H5SDK";

    public static void d(String msg) {
        BCoreLog.d(TAG, msg);
    }
}
