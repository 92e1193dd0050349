/*
 * Runs a caller's Runnable only when at least one of two guard objects is non-null, either posted
 * to the UI thread of the platform module's activity or on the calling thread. The shorter
 * overloads default to the UI thread and to an error handler that logs. Exceptions from the
 * Runnable go to the error handler, an AbstractMethodError is only logged, and other Errors are
 * not caught.
 */
package com.selnovel.bcore.platform.internal;

import android.util.Log;

import com.selnovel.bcore.platform.PlatformModule;
import com.elvano.bcore.base.BCoreLog;

public class PlatformClass {
    public static void funcHandler(Object tmp, Object temp, Runnable runnable) {
        funcHandler(tmp, temp, runnable, true);
    }

    public static void funcHandler(Object tmp, Object temp, Runnable runnable, boolean isMainThread) {
        // Default handler: logs a fixed message and then the exception's full stack trace.
        ImplErrornable errorable = new ImplErrornable() {

            @Override
            public void run(Exception e) {
                BCoreLog.d("impl class failed");
                BCoreLog.v(Log.getStackTraceString(e));
            }
        };
        funcHandler(tmp, temp, runnable, errorable, isMainThread);
    }

    public static void funcHandler(Object tmp, Object temp, Runnable runnable, ImplErrornable errorable) {
        funcHandler(tmp, temp, runnable, errorable, true);
    }

    /**
     * Nothing runs when both tmp and temp are null; one non-null is enough. With isMainThread the
     * runnable is posted to the activity, so it may run after this method returns.
     */
    public static void funcHandler(Object tmp, Object temp, final Runnable runnable, final ImplErrornable errorable, boolean isMainThread) {
        if (tmp == null && temp == null) {
            BCoreLog.w("call module=null  can not do this interface");
        } else if (isMainThread) {
            // runOnUiThread runs the Runnable at once when already on the UI thread, and otherwise
            // queues it and returns.
            PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runimpl(runnable, errorable);
                }
            });
        } else {
            runimpl(runnable, errorable);
        }
    }

    /**
     * Shared by both thread paths; in the posted case it runs later, so failures reach the error
     * handler, not the caller of funcHandler.
     */
    private static void runimpl(Runnable runnable, ImplErrornable errorable) {
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
            errorable.run(e);
        } catch (AbstractMethodError e) {
            BCoreLog.d("AbstractMethodError");
        }
    }

    public static interface ImplErrornable {
        public void run(Exception e);
    }
}
