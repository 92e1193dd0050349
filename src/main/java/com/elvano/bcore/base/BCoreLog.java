/*
 * A static logging front end over android.util.Log with one process-wide switch. When isOpenLog is
 * false, every method except ip drops its message. Methods without a tag log under "BCore".
 */
package com.elvano.bcore.base;

import android.util.Log;

/**
 * SDK 日志，setOpenLog 打开或关闭
 */
public class BCoreLog {
    private static final String TAG = "BCore";
    /**
     * Logging is on until setOpenLog(false) is called.
     */
    private static boolean isOpenLog = true;

    public static void setOpenLog(boolean open) {
        isOpenLog = open;
    }

    public static void v(String msg) {
        if (isOpenLog) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isOpenLog) Log.d(tag, msg);
    }

    public static void i(String msg) {
        if (isOpenLog) Log.i(TAG, msg);
    }

    /**
     * 重要信息，日志关闭时也打印
     */
    public static void ip(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (isOpenLog) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isOpenLog) Log.e(tag, msg);
    }
}
