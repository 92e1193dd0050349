/*
 * Wrapper for HyprMX holding the property and distributor ids from GlobalConstants, the latest
 * Activity, the last requested location and an enabled flag. display, onBackPressed and
 * onActivityResult return false, and the remaining lifecycle hooks are empty.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.sylarix.fishdomdd.Utils;
import com.sylarix.lib.GlobalConstants;

public class SylarixHyprMX implements ISylarixAd
{
    private static String TAG = "SylarixHyprMX";

    private Activity mActivity = null;

    public static final String NAME = "HyprMX";

    private boolean mEnabled = false;

    private final String    mPropertyId;
    private final String    mDistributorId;

    private String mLocation;

    private ISylarixAdListener mListener;

    public SylarixHyprMX(@NonNull ISylarixAdListener listener)
    {
        mListener = listener;
        // Both ids are read once here and stay final; an absent key gives "".
        mDistributorId = Utils.decode(GlobalConstants.getString("HyprMXDistrId", ""));
        mPropertyId = Utils.decode(GlobalConstants.getString("HyprMXPropId", ""));
    }

    @Override
    public void onCreate(Activity activity)
    {
        // Reassigns only when a different Activity arrives; onDestroy leaves the stored one in
        // place.
        if( activity != mActivity )
        {
            mActivity = activity;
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
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    @Override
    public void requestVideo(String location)
    {
        // Only remembers the location, overwriting the previous one; no request is made.
        mLocation = location;
    }

    @Override
    public boolean display(String location)
    {
        return false;
    }

    @Override
    public void onStatusChanged(boolean state)
    {
        mEnabled = state;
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

    public static String getSdkVersion()
    {
        return "";
    }
}
