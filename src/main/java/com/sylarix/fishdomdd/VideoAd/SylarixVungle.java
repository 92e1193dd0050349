/*
 * Adapter that SylarixVideoAd registers under NAME; its app id lives in a static field set through
 * setAppId instead of being read in the constructor. Lifecycle calls other than onDestroy do
 * nothing, and onDestroy returns mInitedWithLocation to its initial value. requestVideo sends no
 * listener callback. display returns false, which makes the hub report a non-rewarded end, and
 * onBackPressed and onActivityResult return false so the hub moves on.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

public class SylarixVungle implements ISylarixAd {

    public static final String NAME = "Vungle";
    private static final String TAG = "SylarixVungle";

    /**
     * This field is static, so one setAppId call applies to every instance, including ones created
     * before it.
     */
    private static String mAppId;

    private boolean mEnabled = false;
    private String mInitedWithLocation = "";
    private boolean mLoadingAd = false;

    private ISylarixAdListener mListener;

    SylarixVungle(@NonNull ISylarixAdListener listener) {
        mListener = listener;
    }

    public static void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public void onCreate(Activity activity) {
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
        mInitedWithLocation = "";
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
