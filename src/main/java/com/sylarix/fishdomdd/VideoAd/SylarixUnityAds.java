/*
 * Adapter that SylarixVideoAd registers under NAME; the constructor reads its app id once,
 * onCreate stores the activity and onStatusChanged sets the enabled flag. requestVideo does
 * nothing, so no load callback reaches the listener. display returns false, which makes the hub
 * report a non-rewarded end, and onBackPressed and onActivityResult return false so the hub moves
 * on to the next adapter.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.sylarix.fishdomdd.Utils;
import com.sylarix.lib.GlobalConstants;

public class SylarixUnityAds implements ISylarixAd {
    public static final String NAME = "UnityAds";
    private String mAppId;

    private Activity mActivity = null;

    private boolean mEnabled = false;

    private ISylarixAdListener mListener;

    public SylarixUnityAds(@NonNull ISylarixAdListener listener) {
        mListener = listener;
        // The app id comes from the GlobalConstants key "UnityAdsAppId", passed through
        // Utils.decode.
        mAppId = Utils.decode(GlobalConstants.getString("UnityAdsAppId",""));
    }

    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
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
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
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
