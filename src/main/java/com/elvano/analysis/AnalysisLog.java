/*
 * Routes analysis log calls to BCoreLog: i folds the tag into the text under the core "BCore" tag,
 * while d keeps the caller's tag.
 */
package com.elvano.analysis;

import com.elvano.bcore.base.BCoreLog;

/**
 * 统计分析日志，写入 SDK 的日志
 */
public class AnalysisLog {

    public static void i(String tag, String msg) {
        BCoreLog.i(tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        BCoreLog.d(tag, msg);
    }
}
