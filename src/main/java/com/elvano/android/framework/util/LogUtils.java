/*
 * Framework logging that forwards to BCoreLog under its default tag, so BCoreLog.setOpenLog also
 * silences these calls.
 */
package com.elvano.android.framework.util;

import com.elvano.bcore.base.BCoreLog;

/**
 * 框架日志，写入 SDK 日志
 */
public class LogUtils {

    public static void d(String msg) {
        BCoreLog.d(msg);
    }

    public static void e(String msg) {
        BCoreLog.e(msg);
    }
}
