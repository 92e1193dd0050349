/*
 * Fans each lifecycle event of this activity out to a list of ILifecycleCallbacks, in registration
 * order. Every handler calls super first and then loops over the callbacks. onActivityResult is
 * the one exception: the callbacks run first, and the first one that returns true stops both the
 * loop and the super call.
 */
package com.sylarix.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity that hands each of its lifecycle events to the registered callbacks, after the
 * framework has handled it. Callbacks may be registered before onCreate; they then get
 * onActivityCreated too.
 */
public class LifeCycleActivity extends Activity {

    /**
     * Every method must be implemented; there is no adapter class, so a callback that cares about
     * one event still implements all ten.
     */
    public interface ILifecycleCallbacks {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);
        void onActivityStarted(Activity activity);
        void onActivityResumed(Activity activity);
        void onActivityPaused(Activity activity);
        void onActivityStopped(Activity activity);
        void onActivityDestroyed(Activity activity);
        void onActivitySaveInstanceState(Activity activity, Bundle outState);
        void onLowMemory();
        /**
         * Returns true when the result was consumed; later callbacks and the activity then do not
         * see it.
         */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
        void onNewIntent(Intent intent);
    }

    // Copy on write, so a callback may register another while events are being dispatched.
    private final List<ILifecycleCallbacks> mLifecycleCallbacks = new CopyOnWriteArrayList<>();

    /**
     * The callback is appended, so the order of these calls sets the order of dispatch. Duplicates
     * are not filtered and hear every event twice, and this class offers no way to remove a
     * callback.
     */
    public void registerActivityLifecycleCallbacks(ILifecycleCallbacks callbacks) {
        mLifecycleCallbacks.add(callbacks);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            callbacks.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            callbacks.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            callbacks.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            callbacks.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            callbacks.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The callbacks run after super.onDestroy, so the activity has already been destroyed when
        // they hear of it.
        super.onDestroy();
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            callbacks.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The callbacks run after super.onSaveInstanceState, so whatever they put into outState is
        // added to the same bundle after the framework's own view state.
        super.onSaveInstanceState(outState);
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            callbacks.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            callbacks.onLowMemory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            // Example: with A then B registered, if A returns false and B returns true, both see
            // the result and super is skipped; a third callback C would never be asked.
            if (callbacks.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        // Reached only when every callback returned false or none is registered.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ILifecycleCallbacks callbacks : mLifecycleCallbacks) {
            // The callbacks get the new Intent as a parameter; the activity's getIntent() still
            // returns the old one, because nothing here calls setIntent.
            callbacks.onNewIntent(intent);
        }
    }
}
