/*
 * Forwards log calls to Logger, prefixing the message with "tag: " when the tag is non-empty. The
 * Throwable overloads append the stack trace, and for errors also the exception message, before
 * delegating to the two-argument form.
 */
package com.sylarix.fishdomdd;

import com.sylarix.lib.Logger;

public class Log {

    //to log stack trace for throwable, use android.util.Log.getStackTraceString(e)

    public static void d(String tag, String msg) {
        // A null or empty tag sends msg unchanged.
        String m = (tag != null && !tag.isEmpty()) ? tag + ": " + msg : msg;
        Logger.logDebug(m);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (tr != null)
            msg +=  '\n' + android.util.Log.getStackTraceString(tr);
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        String m = (tag != null && !tag.isEmpty()) ? tag + ": " + msg : msg;
        Logger.logInfo(m);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (tr != null)
            msg +=  '\n' + android.util.Log.getStackTraceString(tr);
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        String m = (tag != null && !tag.isEmpty()) ? tag + ": " + msg : msg;
        Logger.logWarning(m);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (tr != null)
            msg +=  '\n' + android.util.Log.getStackTraceString(tr);
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        String m = (tag != null && !tag.isEmpty()) ? tag + ": " + msg : msg;
        Logger.logError(m);
    }

    public static void e(String tag, String msg, Throwable tr) {
        // Unlike the other levels, errors also include getMessage() ahead of the trace.
        if (tr != null)
            msg += '\n' + tr.getMessage() + '\n' + android.util.Log.getStackTraceString(tr);
        e(tag, msg);
    }

    public static void f(String tag, String msg) {
        String m = (tag != null && !tag.isEmpty()) ? tag + ": " + msg : msg;
        Logger.logFatal(m);
    }

    public static void f(String tag, String msg, Throwable tr) {
        if (tr != null)
            msg +=  '\n' + android.util.Log.getStackTraceString(tr);
        f(tag, msg);
    }

    public static boolean isInfoLoggable(String tag) {
        // Asks the platform log directly, not Logger, so it reflects Android's tag settings.
        return android.util.Log.isLoggable(tag, android.util.Log.INFO);
    }

    public static void println(int level, String tag, String msg) {
        switch (level) {
            case android.util.Log.INFO:
                i(tag, msg);
                break;
            case android.util.Log.WARN:
                w(tag, msg);
                break;
            case android.util.Log.ERROR:
                e(tag, msg);
                break;
            case android.util.Log.ASSERT:
                f(tag, msg);
                break;
            // VERBOSE, DEBUG and any unknown level all go to debug.
            default:
                d(tag, msg);
                break;
        }
    }
}
