package com.sylarix.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.swrve.sdk.config.SwrveConfig;

/**
 * Ties the Swrve instance of SwrveSDKWrapper to the game activity: created with the activity
 * (app id and key from GlobalConstants), destroyed with it.
 */
public class SylarixSwrve implements LifeCycleActivity.ILifecycleCallbacks {
    private static final String TAG = "[SylarixSwrve] ";

    public SylarixSwrve() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A missing key must not stop the game: the failure is logged and Swrve stays off.
        try {
            SwrveSDKWrapper.createModInstance(activity.getApplicationContext(),
                    GlobalConstants.getInt("SwrveAppId", 0),
                    GlobalConstants.getString("SwrveApiKey", ""), new SwrveConfig());
        } catch (Exception e) {
            Logger.logError(TAG + "Can't create instance: " + e.getMessage());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SwrveSDKWrapper.destroyInstance(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
