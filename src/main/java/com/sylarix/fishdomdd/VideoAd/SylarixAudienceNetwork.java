/*
 * Wrapper for Audience Network that records the Activity in onCreate and an enabled flag from
 * onStatusChanged. Its other hooks are empty and display returns false, so no video is shown
 * through it. Each construction replaces the static mInstance with the new object.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.sylarix.fishdomdd.Log;

import java.util.Date;
import java.util.HashMap;

public class SylarixAudienceNetwork implements ISylarixAd
{
    public static final String NAME = "FBAudience";
    private static final String TAG = "SylarixAudienceNetwork";
    private static SylarixAudienceNetwork mInstance;
    private final long AD_TTL_MINUTES = 60;

    private ISylarixAdListener mListener;
    private Activity mActivity = null;
    private HashMap<String,Date> mAdAges = new HashMap<String,Date>();
    private boolean mEarnedReward;
    private boolean mEnabled = false;

    /**
     * Unlike the AppLovin wrapper this constructor is public; it also replaces the static
     * instance.
     */
    public SylarixAudienceNetwork(@NonNull ISylarixAdListener listener)
    {
        mInstance = this;
        mListener = listener;
    }

    @Override
    public void onCreate(Activity activity)
    {
        // The Activity is kept until a later onCreate replaces it; onDestroy leaves it set.
        mActivity = activity;
        Log.i(TAG, "Service inited");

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
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    @Override
    public void onDestroy(Activity activity)
    {
    }

    @Override
    public void requestVideo(String location)
    {

    }

    @Override
    public boolean display(String location)
    {
        return false;
    }

    @Override
    public boolean onBackPressed()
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

    public static String getSdkVersion()
    {
        return "";
    }
}
