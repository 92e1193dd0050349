/*
 * Wrapper for Chartboost driven by Activity lifecycle calls and a per-location abort timer. Each
 * lifecycle step runs once per transition, guarded by mIsCreated, mIsStarted and mIsResumed, and
 * only logs when the network is activated. onCreate decides activation once, from
 * SylarixVideoAd.isNetworkEnabled. display accepts a location when activated and arms a timer;
 * onResume reports a stuck location to the listener as a failure. The activation flags and the
 * timer map are static, so all instances share them.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.sylarix.fishdomdd.Log;
import com.sylarix.fishdomdd.Utils;
import com.sylarix.lib.GlobalConstants;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class SylarixChartboost implements ISylarixAd
{
    private static String LOG_TAG = "SylarixChartboost";
    /**
     * Static, so it is shared by every instance; onStatusChanged can set it true only after
     * activation.
     */
    private static boolean mEnabled = false;
    private static boolean mActivated = false;

    public final static String NAME = "Chartboost";
    /**
     * One timer per location; a concurrent map is used because timer threads remove their own
     * entries while other threads add entries.
     */
    private static ConcurrentHashMap<String,Timer> mAbortVideoTimers = new ConcurrentHashMap<String,Timer>();

    private ISylarixAdListener mListener;

    private String mAppid;
    private String mSignature;
    private boolean mIsCreated = false;
    private boolean mIsStarted = false;
    private boolean mIsResumed = false;
    private boolean mEarnedReward = false;
    private boolean mCompletedWatch = false;
    /**
     * When non-null, the next onResume after activation reports this location as failed and then
     * clears it.
     */
    private String  mStuckAtLocation = null;

    public SylarixChartboost(@NonNull ISylarixAdListener listener)
    {
        mListener = listener;
        // Both values default to "" when the constant is absent, and decode returns them
        // unchanged.
        mAppid = Utils.decode(GlobalConstants.getString("ChartboostAppId", ""));
        mSignature = Utils.decode(GlobalConstants.getString("ChartboostAppSignature", ""));
    }

    @Override
    public String name()
    {
        return NAME;
    }

    @Override
    public void onCreate(Activity activity)
    {
        // Only the first onCreate after construction or after onDestroy does any work; repeated
        // calls are ignored until onDestroy resets the flag.
        if( ! mIsCreated )
        {
            mIsCreated = true;
            mEnabled = SylarixVideoAd.isNetworkEnabled(NAME);

            if (mEnabled)
            {
                Log.i(LOG_TAG, "OnCreate appid = " + mAppid + " sig = " + mSignature);
                mActivated = true;
                Log.i(LOG_TAG, "OnCreate end");
            }
            else
            {
                Log.i(LOG_TAG, "OnCreate disabled");
                mActivated = false;
            }
        }
    }

    @Override
    public void onStart(Activity activity)
    {
        if( ! mIsStarted )
        {
            mIsStarted = true;

            if (mActivated)
            {
                Log.i(LOG_TAG, "onStart");
            }
        }
    }

    @Override
    public void onResume(Activity activity)
    {
        if( ! mIsResumed )
        {
            mIsResumed = true;

            if (mActivated)
            {
                Log.i(LOG_TAG, "onResume");
                // The location is reported once with the reason "video never finished" and then
                // forgotten, so later resumes do not repeat the report.
                if ( mStuckAtLocation != null )
                {
                    Log.e(LOG_TAG, "Stuck at " + mStuckAtLocation);
                    mListener.OnVideoFailed(NAME, mStuckAtLocation, "video never finished");
                    mStuckAtLocation = null;
                }
            }
        }
    }

    @Override
    public void onPause(Activity activity)
    {
        // A pause counts only after a resume; it clears the flag so the next onResume runs again.
        if( mIsResumed )
        {
            mIsResumed = false;

            if (mActivated)
            {
                Log.i(LOG_TAG, "onPause");
            }
        }
    }

    @Override
    public void onStop(Activity activity)
    {
        if( mIsStarted )
        {
            mIsStarted = false;

            if (mActivated)
            {
                Log.i(LOG_TAG, "onStop");
            }
        }
    }

    @Override
    public void onDestroy(Activity activity)
    {
        if( mIsCreated )
        {
            mIsCreated = false;

            if (mActivated)
            {
                Log.i(LOG_TAG, "onDestroy");
            }
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    @Override
    public boolean onBackPressed()
    {
        // Returns false whether or not the network is activated; the activated branch is empty.
        if (mActivated)
        {
        }
        return false;
    }

    @Override
    public void requestVideo(final String location)
    {
        if (mActivated)
        {
            Log.i(LOG_TAG, "requestVideo mRewardedVideoLocation = " + location);

            synchronized (this)
            {
                Log.i(LOG_TAG, "Request done");
            }
        }
    }

    @Override
    public boolean display(final String location)
    {
        boolean ret = false;
        // A null location is rejected. Otherwise the method returns true and arms the abort timer
        // for that location.
        if (mActivated && location != null)
        {
            Log.i(LOG_TAG, "display rewarded video for " + location);
            ret = true;
            setAbortTimer( location );
        }
        return ret;
    }

    @Override
    public void onStatusChanged(boolean state)
    {
        // Before activation the network stays disabled, whatever state is passed.
        if (mActivated)
        {
            mEnabled = state;

        }
        else 
        {
            mEnabled = false;
        }
    }

    /**
     * Cancels and removes the location's timer if one exists, and does nothing otherwise.
     */
    public void clearAbortTimer( String location )
    {
        if ( mAbortVideoTimers.containsKey(location) )
        {
            Timer timer = mAbortVideoTimers.get(location);
            timer.cancel();
            timer.purge();
            mAbortVideoTimers.remove(location);
        }
    }

    public static String getSdkVersion()
    {
        return "";
    }

    /**
     * Replaces any running timer for the same location, so only the latest display holds one.
     */
    public void setAbortTimer( final String location )
    {
        clearAbortTimer( location );

        // Timeout in milliseconds, from "VideoAdAbortTimer", 5000 by default.
        int timeout = GlobalConstants.getInt("VideoAdAbortTimer", 5000);
        // Each Timer owns its own thread; cancel, here once it fired or in clearAbortTimer, ends it.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the timer thread, logs and ends the timer.
                Log.d(LOG_TAG, "[VideoAd] VideoEnd fire by timeout " + location);
                timer.cancel();
                // The two-argument remove drops the entry only while it still maps to this timer,
                // so a newer timer for the same location survives.
                mAbortVideoTimers.remove(location, timer);
            }
        }, timeout);
        mAbortVideoTimers.put( location, timer );
    }

}
