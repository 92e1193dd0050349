/*
 * Adapter that SylarixVideoAd registers under NAME; it holds the activity from onCreate until
 * onDestroy, plus the enabled flag set by onStatusChanged. requestVideo only writes a debug log,
 * so no load result reaches the listener. display returns false, which makes the hub report a
 * non-rewarded end, and onBackPressed and onActivityResult return false so the hub goes on to the
 * next adapter.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.sylarix.fishdomdd.Log;

public class SylarixTapjoy implements ISylarixAd {

    private static String TAG = "SylarixTapjoy";
    public static final String NAME = "Tapjoy";
    Activity mActivity;
    boolean mEnabled = false;
    private boolean mEarnedReward;

    private ISylarixAdListener mListener;

    SylarixTapjoy(@NonNull ISylarixAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Activity activity) {
        // onCreate calls a method on the stored activity, so a null activity throws here.
        mActivity = activity;
        mActivity.getApplicationContext();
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
        mActivity = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void requestVideo(String location) {
        Log.d(TAG, "requestVideo " + location);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean display(String location) {
        return false;
    }

    @Override
    public String name() {
        return NAME;
    }

    /**
     * SylarixVideoAd always passes true here.
     */
    @Override
    public void onStatusChanged(boolean enabled) {
        mEnabled = enabled;
    }

    public static String getSdkVersion() {
        return "";
    }
}
