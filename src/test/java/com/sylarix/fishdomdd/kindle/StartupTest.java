/*
 * Robolectric tests of the app's launch from the launcher intent. GameStart opens the launcher
 * activity, and follow moves time on until the game activity has started. The assertions then
 * check the splash picture, the SDK flag, the cover view on top of the game frame, and the engine
 * calls recorded by EngineStandIn. setUp calls GameStart.freshProcess before every test, because
 * these tests read static state such as GameActivity.sIsSDKInitialized. The cover test turns on
 * real drawing and animations and turns them off again in finally, so later tests in the same
 * runner keep the default.
 */
package com.sylarix.fishdomdd.kindle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarix.fishdomdd.GameActivity;
import com.sylarix.fishdomdd.MyAthenaListener;
import com.sylarix.fishdomdd.VideoAd.SylarixVideoAd;
import com.sylarix.lib.EngineStandIn;
import com.sylarix.lib.SplashView;
import com.sylarix.lib.SylarixActivity;
import com.sylarix.lib.SylarixBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The start: launcher splash, SDK init, then the game under its splash cover.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {
    /**
     * Time step handed to GameStart.follow and GameStart.launch; the cover test passes 50 ms
     * instead.
     */
    private static final Duration STEP = Duration.ofMillis(100);

    @Before
    public void setUp() {
        // Each test expects to begin as a new launch; initFailureStillStartsGame, for one, needs
        // sIsSDKInitialized to be false.
        GameStart.freshProcess();
    }

    /**
     * The intent the package manager gives for the kindle package's launcher entry, which is what
     * a home screen would send.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sylarix.fishdomdd.kindle");
    }

    @Test
    public void launcherShowsSplashThenGameStartsUnderCover() throws Exception {
        ActivityController<? extends Activity> startup = GameStart.open(launcher());
        // The launcher entry must resolve to StartupActivity, or the splash checks below would
        // read another activity's views.
        assertTrue(startup.get() instanceof StartupActivity);
        // The launcher's splash image is drawn in the middle of its picture.
        View content = ((ViewGroup) startup.get().findViewById(android.R.id.content)).getChildAt(0);
        Bitmap picture = ((BitmapDrawable) ((ImageView) content).getDrawable()).getBitmap();
        // Only the centre pixel is compared; for a 200×100 bitmap that is getPixel(100, 50), so
        // the bitmap's edges are not checked.
        assertEquals(Color.rgb(30, 110, 200), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        // follow returns the controller of the activity that startup went on to; startup itself
        // must be finishing by then.
        Activity game = GameStart.follow(startup, STEP).get();
        assertTrue(game instanceof StoreActivity);
        assertTrue(startup.get().isFinishing());
        assertTrue(GameActivity.sIsSDKInitialized);
        ViewGroup frame = ((SylarixActivity) game).GetParentFramelayout();
        // The last child is drawn last, so it is the view on top: the cover lies over the game.
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof SplashView);
        assertNotNull(EngineStandIn.find("nativeOnSplashCoverShown"));
        assertEquals("2001", EngineStandIn.find("nativeSendChannelInfo").args[0]);
    }

    @Test
    public void coverHiddenSoonAfterItShowsFadesOnceHidable() throws Exception {
        // Views draw and animate as on a device, so a cover that fades is taken away.
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
        try {
            // The extra 100 ms is a margin over that 2 s timer.
            Thread.sleep(2100); // an earlier test's cover turns hidable by a 2 s timer
            // The game has shown its cover 1 s ago when the engine hides it.
            Activity game = GameStart.follow(GameStart.open(launcher()), Duration.ofMillis(50)).get();
            ViewGroup frame = ((SylarixActivity) game).GetParentFramelayout();
            View cover = frame.getChildAt(frame.getChildCount() - 1);
            assertTrue(cover instanceof SplashView);
            GameActivity.hideSplashCover();
            // No fade has started yet, because a cover shown only 1 s ago is not yet hidable.
            assertNull(cover.getAnimation());

            // Seven seconds cover the rest of the wait until the cover is hidable, plus its fade;
            // after that the cover is out of the frame and the engine has been told.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertNull(cover.getParent());
            assertNotNull(EngineStandIn.find("nativeOnSplashWasHidden"));
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    @Test
    public void initFailureStillStartsGame() throws Exception {
        ActivityController<? extends Activity> startup = GameStart.open(launcher());
        // The SDK answers the launcher's init with a failure.
        MyAthenaListener.getInstance().athenaSDKListener.onAthena("platform", "init",
                "{\"code\":-101,\"msg\":\"init failed\"}");
        // Reads the intent that startup asked to start, without running that activity.
        Intent next = shadowOf(startup.get()).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startup.get().isFinishing());
        // The game still starts after a failed init, but the SDK flag stays false.
        assertFalse(GameActivity.sIsSDKInitialized);
    }

    @Test
    public void gdprModeSkipsBillingAndAds() throws Exception {
        // commit writes at once, so the flag is stored before the launch below reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("gdpr", true).commit();
        Activity game = GameStart.launch(STEP).get();
        assertTrue(game instanceof StoreActivity);
        // These fields are private and are read by reflection; null in all three means billing and
        // video ads were never set up.
        assertNull(ReflectionHelpers.getField(game, "mBilling"));
        assertNull(ReflectionHelpers.getStaticField(SylarixBilling.class, "sBilling"));
        assertNull(ReflectionHelpers.getStaticField(SylarixVideoAd.class, "instance"));
    }
}
