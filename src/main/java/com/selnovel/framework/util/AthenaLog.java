/*
 * Plugin logging that passes debug and error messages, with their tag, to BCoreLog unchanged.
 */
package com.selnovel.framework.util;

import com.elvano.bcore.base.BCoreLog;

/**
 * 渠道插件日志，写入 SDK 日志
 */
public class AthenaLog {

    public static void d(String tag, String msg) {
        BCoreLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        BCoreLog.e(tag, msg);
    }
}
