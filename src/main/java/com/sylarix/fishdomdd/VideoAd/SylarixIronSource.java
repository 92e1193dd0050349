/*
 * Adapter that SylarixVideoAd registers under NAME and drives through the ISylarixAd lifecycle and
 * video calls. The constructor reads the app id once, and onCreate starts a single background
 * thread whose only work is to set mInited, which onResume and onPause test. requestVideo stores
 * the placement and hands it to reportAvailability. display, onBackPressed and onActivityResult
 * all return false, so the hub reports a non-rewarded end and keeps asking other adapters.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.sylarix.fishdomdd.Utils;
import com.sylarix.lib.GlobalConstants;

public class SylarixIronSource implements ISylarixAd {
    private static String TAG = "SylarixIronSource";
    public static final String NAME = "IronSource";
    private String mAppId;

    private Activity mActivity = null;
    private Thread mInitThread = null;

    private boolean mEnabled = false;
    private boolean mInited = false;
    private boolean mEarnedReward;

    private String mRequestedPlacement;
    private String mDisplayedPlacement;

    private ISylarixAdListener mListener;

    public SylarixIronSource(@NonNull ISylarixAdListener listener) {
        mListener = listener;
        // The app id comes from the GlobalConstants key "IronSourceAppId", passed through
        // Utils.decode.
        mAppId = Utils.decode(GlobalConstants.getString("IronSourceAppId",""));
    }

    @Override
    public void onCreate(Activity activity) {
        // mInitThread stays set until onDestroy, so a second onCreate in the same activity starts
        // no new thread. mInited is never reset, so once the thread has run, later onCreate calls
        // skip as well.
        if(!mInited && mInitThread == null) {
            mActivity = activity;
            mInitThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mInited = true;
                }
            });
            mInitThread.start();
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if(mInited && activity != null) {
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(mInited && activity != null) {
        }
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the activity and thread references are dropped; mInited keeps its value, so the
        // adapter still counts as initialised.
        mActivity = null;
        mInitThread = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void requestVideo(String location) {
        mRequestedPlacement = location;
        reportAvailability(location);
    }

    private void reportAvailability(String location) {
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
