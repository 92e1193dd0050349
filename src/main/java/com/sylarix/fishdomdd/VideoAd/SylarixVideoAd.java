/*
 * Routes video-ad calls from native code to per-network adapters and relays their results back.
 * initialize fills the static name-to-adapter map once and registers the hub for lifecycle events,
 * which it forwards to every adapter. The static requestVideo and display methods check the RAM
 * and emulator gate, post the adapter call to the UI thread, and report unknown networks or
 * refusals through the listener methods, each of which posts a native callback to the GL thread. A
 * successful display claims focus and starts a per-network abort timer that OnVideoWillPlay or
 * OnVideoFailed cancels, and the next activity resume gives focus back.
 */
package com.sylarix.fishdomdd.VideoAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylarix.fishdomdd.Log;
import com.sylarix.fishdomdd.Utils;
import com.sylarix.lib.GlobalConstants;
import com.sylarix.lib.LifeCycleActivity;
import com.sylarix.lib.Sylarix;
import com.sylarix.lib.SylarixActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Central hub that maps network names to ISylarixAd adapters and forwards activity lifecycle
 * events to each. It relays adapter callbacks to native code on the GL thread. The current object
 * is kept in a static field.
 */
public class SylarixVideoAd implements LifeCycleActivity.ILifecycleCallbacks, ISylarixAdListener {

	private SylarixActivity mActivity;
    /**
     * Set by the constructor; static methods and timer tasks reach the hub through it, so
     * requestVideo throws a NullPointerException if called before initialize.
     */
    private static SylarixVideoAd instance;
	private static String TAG = "VideoAd";

    /**
     * Keyed by each adapter's NAME; it is read on the caller's thread, inside UI-thread runnables
     * and from lifecycle callbacks.
     */
    private static ConcurrentHashMap<String, ISylarixAd> mAdNetworks = new ConcurrentHashMap<>();
    /**
     * Starts true so onStatusChanged passes its gate on the first call; actualizeNetworks
     * overwrites it with the RAM and emulator check.
     */
    private static boolean mEnabled = true;

    /**
     * Holds at most one timer per network name, because setAbortTimer clears the old entry before
     * adding a new one.
     */
    private static ConcurrentHashMap<String, Timer> mAbortVideoTimers = new ConcurrentHashMap<>();
    private static boolean mOwningFocus = false;    // true if any networks owns the focus
    private boolean mCreated;
    private boolean mStarted;
    private boolean mResumed;

    /**
     * Zero means not measured yet; the first nonzero value from Utils.getRamSize is kept for the
     * life of the process.
     */
    private static double mDeviceRamSize = 0;
    /**
     * Equals 614400, in the units that Utils.getRamSize returns.
     */
    private static final double MINIMAL_ACCEPTED_RAM_SIZE = 600 * 1024;

    private static String mStore;

    public SylarixVideoAd(SylarixActivity activity) {
		SylarixVideoAd.instance = this;
        mActivity = activity;
    }

    public static void initialize(SylarixActivity activity, Bundle savedInstanceState) {
        // Later calls do nothing, so the map and the registered hub stay those of the first
        // activity passed in.
        if(instance == null) {
            SylarixVideoAd videoAd = new SylarixVideoAd(activity);
            mAdNetworks.put(SylarixAdColony.NAME, new SylarixAdColony(videoAd));
            mAdNetworks.put(SylarixAppLovin.NAME, new SylarixAppLovin(videoAd));
            mAdNetworks.put(SylarixAudienceNetwork.NAME, new SylarixAudienceNetwork(videoAd));
            mAdNetworks.put(SylarixChartboost.NAME, new SylarixChartboost(videoAd));
            mAdNetworks.put(SylarixHyprMX.NAME, new SylarixHyprMX(videoAd));
            mAdNetworks.put(SylarixIronSource.NAME, new SylarixIronSource(videoAd));
            mAdNetworks.put(SylarixMyTarget.NAME, new SylarixMyTarget(videoAd));
            mAdNetworks.put(SylarixTapjoy.NAME, new SylarixTapjoy(videoAd));
            mAdNetworks.put(SylarixUnityAds.NAME, new SylarixUnityAds(videoAd));
            mAdNetworks.put(SylarixVungle.NAME, new SylarixVungle(videoAd));
            // Each adapter gets onCreate here, before the hub is registered for the activity's
            // later lifecycle events.
            videoAd.onActivityCreated(activity, savedInstanceState);
            activity.registerActivityLifecycleCallbacks(videoAd);
        }
    }

    public static void SetStore(String store){
        mStore = store;
    }

    public static String GetStore(){
        return mStore;
    }


    public static boolean isProductionBuild() {
        return Utils.isProductionBuild();
    }

    public static native boolean nativeIsNetworkEnabled(String networkName);

    // Video ads are enabled only on real devices with known and sufficient RAM
    private void actualizeNetworks() {
        // A zero result is not cached, so the measurement is retried on every call until it
        // returns nonzero.
        if(mDeviceRamSize == 0) {
            mDeviceRamSize  = Utils.getRamSize();
        }
        boolean useRamSize = (mDeviceRamSize != 0);
        boolean enabledByRamSize = (mDeviceRamSize >= MINIMAL_ACCEPTED_RAM_SIZE);
        // Sylarix.isEmulator returns a Boolean that may be null; null counts as not an emulator.
        boolean isEmulator = (Sylarix.isEmulator() != null && Sylarix.isEmulator());

        // Example: a reading of 0 gives useRamSize false and disables ads; 500000 is below 614400
        // and disables them; 1000000 on a real device enables them.
        mEnabled = useRamSize && enabledByRamSize && !isEmulator;
    }

    /**
     * Only names present in the map reach the native check; any other name returns false without a
     * native call.
     */
    public static boolean isNetworkEnabled(String networkName) {
        if(mAdNetworks.containsKey(networkName)) {
            return nativeIsNetworkEnabled(networkName);
        }
        return false;
    }

    public static void onStatusChanged(String networkName) {
        // The gate reads mEnabled before actualizeNetworks refreshes it, so the adapter still
        // receives true even if the refresh has just turned mEnabled false.
        if(mEnabled && instance != null) {
            instance.actualizeNetworks();
            ISylarixAd network = mAdNetworks.get(networkName);
            if(network != null) {
                network.onStatusChanged(true);
            }
        }
    }

    public static boolean onBackPressed() {
        // The first adapter that returns true consumes the press; ConcurrentHashMap iteration
        // order is unspecified, so which adapter is asked first is not fixed.
        for(ISylarixAd network : mAdNetworks.values()) {
            if(network.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public static void requestVideo(String adNetwork, final String location) {
        // Refreshing the gate first means the check below sees the current RAM and emulator state.
        instance.actualizeNetworks();
        final ISylarixAd network = mAdNetworks.get(adNetwork);
        if (network != null && mEnabled) {
            Sylarix.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    network.requestVideo(location);
                }
            });
        } else {
            // Unknown network names and a disabled gate both report a load failure, which is
            // posted to the GL thread.
            instance.OnVideoLoadFail(adNetwork, location);
        }

    }

    public static void  display(final String adNetwork, final String location) {
        // The gate is read as last set, and when it is false no listener callback is sent for this
        // display.
        if (mEnabled) {
            Sylarix.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The lookup runs on the UI thread, just before the adapter is asked to show.
                    ISylarixAd network = mAdNetworks.get(adNetwork);
                    if (network != null) {
                        if (network.display(location)) {
                            // if display succeeded
                            mOwningFocus = true;
                            // The abort timer starts only after the adapter accepts the display;
                            // it ends the video unless OnVideoWillPlay or OnVideoFailed clears it
                            // first.
                            instance.setAbortTimer(adNetwork, location);
                            Sylarix.getActivity().onDialogFocusChanged(mOwningFocus);
                        } else {
                            // A refused display is reported as an end without reward, finish
                            // reason 1.
                            instance.OnVideoEnd(false, adNetwork, location);
                        }
                    } else {
                        instance.OnVideoEnd(false, adNetwork, location);
                    }
                }
            });
        }
    }

    /**
     * cancel stops the pending task and purge drops cancelled tasks from the timer's queue;
     * removing the entry lets a later setAbortTimer start fresh.
     */
    public void clearAbortTimer(String adNetwork) {
        if (mAbortVideoTimers.containsKey(adNetwork)) {
            Timer timer = mAbortVideoTimers.get(adNetwork);
            timer.cancel();
            timer.purge();
            mAbortVideoTimers.remove(adNetwork);
        }
    }

    public void setAbortTimer(final String adNetwork, final String location) {
        clearAbortTimer(adNetwork);
        // The timeout comes from the GlobalConstants key "VideoAdAbortTimer", 5000 by default, in
        // milliseconds because Timer.schedule takes its delay that way.
        int timeout = GlobalConstants.getInt("VideoAdAbortTimer",5000);

        // Each Timer owns its own background thread, so the task below runs off the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "OnVideoEnd fire by timeout " + adNetwork);
                // On timeout an unrewarded end (reason 1) is posted first and then a failure
                // (reason 2); OnVideoFailed also removes this timer from the map.
                instance.OnVideoEnd(false, adNetwork, location);
                instance.OnVideoFailed(adNetwork, location, "Crashed by start video timeout");
            }
        }, timeout);
        mAbortVideoTimers.put(adNetwork, timer);
    }

    // --- Activity Lifecycle ------------------------------------------------------------------

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // mEnabled is refreshed before any adapter's onCreate runs.
        actualizeNetworks();
        for(ISylarixAd network : mAdNetworks.values()) {
            network.onCreate(activity);
        }
        mCreated = true;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for(ISylarixAd network : mAdNetworks.values()) {
            network.onDestroy(activity);
        }
        // Pending abort timers are cancelled so none fires OnVideoEnd after the activity is gone.
        for(Timer value : mAbortVideoTimers.values()) {
            value.cancel();
            value.purge();
        }
        mAbortVideoTimers.clear();
        mCreated = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for(ISylarixAd network : mAdNetworks.values()) {
            network.onStart(activity);
        }
        mStarted = true;

    }

    @Override
    public void onActivityStopped(Activity activity) {
        for(ISylarixAd network : mAdNetworks.values()) {
            network.onStop(activity);
        }
        mStarted = false;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Focus claimed by a successful display is handed back on the next resume, before the
        // adapters see onResume.
        if (mOwningFocus) {
            mOwningFocus = false;
            mActivity.onDialogFocusChanged(mOwningFocus);
        }
        for(ISylarixAd network : mAdNetworks.values()) {
            network.onResume(activity);
        }
        mResumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for(ISylarixAd network : mAdNetworks.values()) {
            network.onPause(activity);
        }
        mResumed = false;
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for(ISylarixAd network : mAdNetworks.values()) {
            // The first adapter that reports the result as handled stops the loop.
            if(network.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    // --- native ------------------------------------------------------------------------------

    public static native void nativeOnVideoAdWillPlay(String adNet, String location);
    public static native void nativeOnVideoAdFinishPlay(String adNet, String location, int reason);
    public static native void nativeOnVideoLoadSuccess(String adNet, String location);
    public static native void nativeOnVideoLoadFail(String adNet, String location);
    public static native void nativeOnVideoClicked(String adNet, String location);
    public static native int nativeNextCrossPromoVidNum();

    // --- ISylarixAdListener interface --------------------------------------------------------

    @Override
    public void OnVideoWillPlay(final String adNetwork, final String location){
        // The abort timer is cleared on the calling thread right away, before the native callback
        // is posted.
        instance.clearAbortTimer(adNetwork);
        Sylarix.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "java OnVideoWillPlay start "+ adNetwork +" " + location);
                nativeOnVideoAdWillPlay(adNetwork, location);
            }
        });
    }

    @Override
    public void OnVideoEnd(final boolean reward, final String adNetwork, final String location){
        Sylarix.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "java onVideoEnd start "+ adNetwork +" " + location );
                // Finish reason codes: a rewarded end sends 0, an unrewarded end 1, and
                // OnVideoFailed sends 2.
                nativeOnVideoAdFinishPlay(adNetwork, location, reward ? 0 : 1);
            }
        });
    }

    @Override
    public void OnVideoFailed(final String adNetwork, final String location, final String reason) {
        // Clearing here also removes the timer's map entry when OnVideoFailed is called from that
        // timer's own task.
        instance.clearAbortTimer(adNetwork);
        Sylarix.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "java OnVideoFailed "+ adNetwork +" " + location +" "+ reason);
                nativeOnVideoAdFinishPlay(adNetwork, location, 2);
            }
        });
    }

    @Override
    public void OnVideoLoadSuccess(final String adNetwork, final String location){
        Sylarix.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "java OnVideoLoadSuccess "+ adNetwork +" " + location);
                nativeOnVideoLoadSuccess(adNetwork, location);
            }
        });
    }

    @Override
    public void OnVideoLoadFail(final String adNetwork, final String location){
        Sylarix.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "java OnVideoLoadFail "+ adNetwork +" " + location);
                nativeOnVideoLoadFail(adNetwork, location);
            }
        });
    }

    @Override
    public void OnClickVideo(final String adNetwork, final String location){
        Sylarix.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "java OnClickVideo "+ adNetwork +" " + location);
                nativeOnVideoClicked(adNetwork, location);
            }
        });
    }

    @Override
    public int GetNextCrossPromoVidNum(){
       // Unlike the other listener methods, this calls native code directly on the caller's
       // thread, with no GL-thread hop.
       return nativeNextCrossPromoVidNum();
    }


}
