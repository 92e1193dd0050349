package com.sylarix.fishdomdd.kindle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.elvano.bcore.view.Views;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.elvano.bcore.SdkServerStandIn;
import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.sylarix.fishdomdd.FishdomSplashView;
import com.sylarix.fishdomdd.GameActivity;
import com.sylarix.fishdomdd.VideoAd.SylarixVideoAd;
import com.sylarix.lib.BlockingManager;
import com.sylarix.lib.EngineStandIn;
import com.sylarix.lib.SplashView;
import com.sylarix.lib.Sylarix;
import com.sylarix.lib.SylarixBilling;

import java.time.Duration;
import java.util.Collection;

/**
 * Starts the app the way a device does: the package's launcher intent, then every activity the
 * running one starts, until nothing new starts. Used by AppRunner and by the tests.
 */
public class GameStart {

    /**
     * A test's app starts as a new process would: the game's static state as the JVM first loads
     * it (GameActivity.onDestroy ends the process on a device), the engine's record empty and the
     * SDK servers up.
     */
    public static void freshProcess() {
        Object[][] fields = {
                {GameActivity.class, "sIsSDKInitialized", false}, {GameActivity.class, "sIsLoginAfterInit", false},
                {GameActivity.class, "mBlockingId", null}, {GameActivity.class, "mCurrentInstance", null},
                {GameActivity.class, "mIsPaused", false}, {GameActivity.class, "mWindowFocused", false},
                {GameActivity.class, "mHideSplashLater", false}, {GameActivity.class, "splashesCount", 0},
                {SplashView.class, "view", null}, {SplashView.class, "_isHidable", false},
                {FishdomSplashView.class, "view", null}, {FirstSplashView.class, "view", null},
                {SylarixVideoAd.class, "instance", null}, {SylarixBilling.class, "sBilling", null},
                {Sylarix.class, "sActivity", null}, {Sylarix.class, "sGLSurfaceView", null}};
        for (Object[] f : fields) {
            ReflectionHelpers.setStaticField((Class<?>) f[0], (String) f[1], f[2]);
        }
        ReflectionHelpers.<Collection<?>>getStaticField(BlockingManager.class, "sListeners").clear();
        ReflectionHelpers.<Collection<?>>getStaticField(BlockingManager.class, "sBlocks").clear();
        // The SDK keeps the last game's pause and its call times (it refuses an init, login,
        // logout or pay within 2 s of the last one) across the tests of one JVM.
        ReflectionHelpers.setField(PlatformModule.getInstance(), "mResumed", true);
        for (String time : new String[]{"mLastInitTime", "mLastLoginTime", "mLastLogoutTime", "mLastPayTime"}) {
            ReflectionHelpers.setField(PlatformHandler.getInstance(), time, 0L);
        }
        EngineStandIn.clear();
        SdkServerStandIn.start();
        SdkServerStandIn.reset();
    }

    /** Launches the package and follows it; returns the activity it ends on. */
    public static ActivityController<? extends Activity> launch(Duration step) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(open(launcher), step);
    }

    /**
     * Idles the main looper one step at a time (with a short real wait for the SDK's threads) and
     * moves on to each activity started meanwhile, until 20 steps pass with nothing new.
     */
    public static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> current,
                                                               Duration step) throws Exception {
        for (int quiet = 0; quiet < 20; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(50);
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            // As on a device: the running one pauses, the new one shows, then the old one stops
            // (and ends when it finished).
            ActivityController<? extends Activity> previous = current.pause();
            ActivityController<? extends Activity> opened = open(next);
            if (opened == null) {
                previous.resume();
                continue;
            }
            System.out.println("start: " + opened.get().getClass().getName());
            current = opened;
            if (previous.get().isFinishing()) {
                previous.stop().destroy();
            } else {
                previous.stop();
            }
            quiet = -1;
        }
        return current;
    }

    /** The top activity has finished: the one under it comes back, then the top one ends. */
    public static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> under) {
        top.pause();
        under.restart().resume().windowFocusChanged(true);
        top.stop().destroy();
    }

    /**
     * Waits up to 5 s for a window showing the text (a dialog of the SDK), then taps it: the view,
     * or the first parent that takes clicks. False if it never showed.
     */
    public static boolean tap(String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                View view = Views.find(windows.getRootView(name), TextView.class, text, true);
                while (view != null && !view.hasOnClickListeners()) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view != null) {
                    view.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Builds and shows the activity the intent names; null when none in this app matches. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
    }
}
