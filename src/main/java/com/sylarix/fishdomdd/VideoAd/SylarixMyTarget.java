/*
 * Adapter that SylarixVideoAd registers under NAME; between onCreate and onDestroy it keeps only
 * the application context, plus the enabled flag from onStatusChanged. Its request call sends no
 * listener callback. display, onBackPressed and onActivityResult return false, so for display the
 * hub reports a non-rewarded end, and back presses and results pass on to other adapters.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class SylarixMyTarget implements ISylarixAd {
    private static String TAG = "SylarixMyTarget";
    public static final String NAME = "MyTarget";

    private Context  mCtx;

    private boolean mEnabled = false;

    private ISylarixAdListener mListener;

    SylarixMyTarget(@NonNull ISylarixAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Activity activity) {
        // This dereferences activity, so onCreate needs a non-null activity; the application
        // context held here is released in onDestroy.
        mCtx = activity.getApplicationContext();
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        mCtx = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void requestVideo(String location) {
    }

    @Override
    public boolean display(String location) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public String name() {
        return NAME;
    }

    /**
     * SylarixVideoAd always passes true here when the network's status changes.
     */
    @Override
    public void onStatusChanged(boolean enabled) {
        mEnabled = enabled;
    }

    public static String getSdkVersion() {
        return "";
    }
}
