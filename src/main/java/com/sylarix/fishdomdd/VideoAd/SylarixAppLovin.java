/*
 * Wrapper for AppLovin in which every lifecycle hook and requestVideo is empty. display,
 * onBackPressed and onActivityResult return false, so callers never see this network show a video.
 * It keeps only the listener and an enabled flag set by onStatusChanged.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

public class SylarixAppLovin implements ISylarixAd
{
    private static String TAG = "SylarixAppLovin";

    public static final String NAME = "AppLovin";

    private boolean mEnabled = false;

    private String mLocation = "";
    private boolean mIsEarnedReward = false;
    private boolean mIsRewardValidated = false;

    private final ISylarixAdListener mListener;

    /**
     * Package-private, so only classes in this package can create it.
     */
    SylarixAppLovin(@NonNull ISylarixAdListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onCreate(Activity activity)
    {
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
