package com.sylarix.fishdomdd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Short implementation of global exception handler that will "avoid" crash
 * reporting by terminating app's process, when the app is not in focus, before
 * uncaught exceptions are passed to the next exception handler.
 */
public class GlobalShortCircuitExceptionHandler implements Thread.UncaughtExceptionHandler {

    private int mMyPid;
    private LifecycleWatch mLifecycle;
    private Thread.UncaughtExceptionHandler mNextHandler;
    /**
     * The flag is static, so it is shared by all instances. Once it is set, later crashes are
     * dropped without being forwarded.
     */
    private static volatile boolean mHandlingCrash = false;

    /**
     * Tracks app activities' lifecycle - used to determine whether app is in
     * focus before uncaught exception occurred.
     */
    private class LifecycleWatch implements Application.ActivityLifecycleCallbacks {

        /**
         * Counts the started activities: a start adds one, a stop takes one away.
         */
        private volatile int mStartedCount = 0;

        /**
         * Returns app lifecycle status. True if app is in focus and false
         * otherwise.
         *
         * @return True if app is in focus and false otherwise.
         */
        public boolean isStarted() {
            return mStartedCount > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Creates instance of global short circuit exception handler
     *
     * @param app Application object.
     */
    public GlobalShortCircuitExceptionHandler(Application app) {

        // The pid is captured once, in the constructor.
        mMyPid = android.os.Process.myPid();

        mLifecycle = new LifecycleWatch();
        if (mLifecycle != null) {
            app.registerActivityLifecycleCallbacks(mLifecycle);
        }

        // The previous handler is captured before replacing it and may be null.
        mNextHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Passing crash handling to next global exception handler only if
        //   1. App is in focus;
        //   2. There's a next exception handler available.
        // Handling crashes if app is not in focus
        if (!mLifecycle.isStarted() || mNextHandler == null) {
            // Only the first crash to arrive reaches the kill. Any further call while the flag is
            // set returns without doing anything.
            if (!mHandlingCrash) {
                mHandlingCrash = true;

                // So far we won't care what will happen next
                android.os.Process.killProcess(mMyPid);
                // Exits in case killProcess has not yet ended the process.
                System.exit(1);
            }
        } else { // app is in focus
            // Lets the previous handler, for example a crash reporter, see the exception.
            mNextHandler.uncaughtException(t, e);
        }
    }
}
