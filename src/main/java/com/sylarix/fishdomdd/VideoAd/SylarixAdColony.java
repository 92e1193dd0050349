/*
 * Wrapper for AdColony that keeps only zone configuration and the current Activity; requestVideo
 * does nothing and display returns false. Zone ids arrive through the static configureLocations.
 * It applies them at once when the last constructed instance holds an Activity, and otherwise
 * stores them in a static field that onCreate applies later. onDestroy drops the Activity, so
 * later configurations go back to the stored path.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.sylarix.fishdomdd.Log;
import com.sylarix.fishdomdd.Utils;
import com.sylarix.lib.GlobalConstants;

public class SylarixAdColony implements ISylarixAd
{
    private static String TAG = "SylarixAdColony";
    public  static final String NAME = "AdColony";

    private static SylarixAdColony mInstance = null;

    private ISylarixAdListener mListener;

    private Activity mActivity = null;
    private static String[] mZoneIds = null;
    private boolean mConfigured = false;
    private boolean mEnabled = false;
    private boolean mRewardEarned;
    private String mAppId;

    /**
     * Splits on a literal '|', so "z1|z2" yields two zones. Both branches return true, since
     * tryConfigure does.
     */
    static public boolean configureLocations(String param)
    {
        String[] zones = param.split("\\|");

        if(mInstance != null && mInstance.mActivity != null)
        {
            return mInstance.tryConfigure(zones);
        }
        else
        {
            // Overwrites any earlier pending list; the list is not cleared after use, so every
            // onCreate applies it again.
            mZoneIds = zones;
            return true;
        }
    }

    SylarixAdColony(@NonNull ISylarixAdListener listener)
    {
        // The newest instance replaces the static one that configureLocations uses.
        mInstance = this;
        mListener = listener;

        // A missing app id only logs a warning, and construction continues.
        mAppId = Utils.decode(GlobalConstants.getString("AdColonyAppId", ""));
        if(mAppId.isEmpty())
        {
            Log.w(TAG, "App id is empty");
        }
    }

    @Override
    public void onCreate(Activity activity)
    {
        mActivity = activity;
        if(mZoneIds != null)
        {
            tryConfigure(mZoneIds);
        }
    }

    @Override
    public void onStart(Activity activity)
    {
    }

    @Override
    public void onResume(Activity activity)
    {

    }

    @Override
    public void onPause(Activity activity)
    {

    }

    @Override
    public void onStop(Activity activity)
    {

    }

    @Override
    public void onDestroy(Activity activity)
    {
        mActivity = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    @Override
    public void requestVideo(String location)
    {

    }

    @Override
    public  boolean onBackPressed()
    {
        return false;
    }

    @Override
    public boolean display(String location)
    {

        return false;
    }

    @Override
    public String name()
    {
        return NAME;
    }

    @Override
    public void onStatusChanged(boolean state)
    {
        mEnabled = state;

    }

    private boolean tryConfigure(final String[] locations)
    {
        return true;
    }

    public static String getSdkVersion()
    {
        return "";
    }
}
