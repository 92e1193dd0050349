/*
 * Tests SylarixVideoAd's static entry points against a freshly set up StoreActivity, checking the
 * engine calls that EngineStandIn records. Before each test the singleton and the static network
 * map are reset by reflection. The activity is then built, so its setup creates the adapters
 * again, and the engine record is cleared so only the test's own calls remain. Results that arrive
 * later are read with EngineStandIn.await, or by polling the recorded calls.
 */
package com.sylarix.fishdomdd.VideoAd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylarix.fishdomdd.kindle.StoreActivity;
import com.sylarix.lib.EngineStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Video ads as the engine asks for them, with the game activity (StoreActivity) set up the way it
 * starts: GameActivity.onCreate initializes SylarixVideoAd, which creates the ten adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class SylarixVideoAdTest {
    /**
     * Built anew for every test in setUp.
     */
    private StoreActivity activity;

    @Before
    public void setUp() throws Exception {
        // GameActivity kills the process when it is destroyed, so each game activity starts with
        // fresh statics; here the sandbox is shared, so they are cleared by hand.
        Field instance = SylarixVideoAd.class.getDeclaredField("instance");
        // The field is private, so it is opened by reflection before it is written.
        instance.setAccessible(true);
        // A null instance lets the activity's setup initialize SylarixVideoAd again rather than
        // keep the previous test's object.
        instance.set(null, null);
        Field networks = SylarixVideoAd.class.getDeclaredField("mAdNetworks");
        networks.setAccessible(true);
        ((Map<?, ?>) networks.get(null)).clear();
        activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Cleared after setup, so calls made while the activity started are not counted by the
        // tests.
        EngineStandIn.clear();
    }

    /**
     * Returns the recorded engine calls with the given name, in the order they were recorded; an
     * empty list if there are none.
     */
    private static List<EngineStandIn.Call> calls(String name) {
        List<EngineStandIn.Call> list = new ArrayList<>();
        for (EngineStandIn.Call call : EngineStandIn.calls()) {
            if (call.name.equals(name)) {
                list.add(call);
            }
        }
        return list;
    }

    @Test
    public void requestVideoAsksAKnownNetworkAndFailsAnUnknownOne() throws Exception {
        SylarixVideoAd.requestVideo(SylarixChartboost.NAME, "main");
        SylarixVideoAd.requestVideo("NoSuchNetwork", "shop");

        // The args are the network name and the placement exactly as requested.
        EngineStandIn.Call fail = EngineStandIn.await("nativeOnVideoLoadFail");
        assertNotNull(fail);
        assertArrayEquals(new Object[]{"NoSuchNetwork", "shop"}, fail.args);
        // Exactly one load failure, for the unknown name; the Chartboost request reported none.
        assertEquals(1, calls("nativeOnVideoLoadFail").size());
    }

    @Test
    public void failedDisplayAnswersAnUnrewardedEnd() throws Exception {
        SylarixVideoAd.display(SylarixAdColony.NAME, "main");

        EngineStandIn.Call end = EngineStandIn.await("nativeOnVideoAdFinishPlay");
        assertNotNull(end);
        // The args are network, placement and an end code; a display that fails at once ends with
        // code 1.
        assertArrayEquals(new Object[]{SylarixAdColony.NAME, "main", 1}, end.args);
    }

    @Test
    public void displayThatNeverStartsEndsByTheAbortTimer() throws Exception {
        // Chartboost claims to show (the engine enables it) but never plays.
        SylarixVideoAd.display(SylarixChartboost.NAME, "bonus");
        ShadowLooper.idleMainLooper();
        // Just after display, with the main looper idle, no end has been sent yet.
        assertNull(EngineStandIn.find("nativeOnVideoAdFinishPlay"));

        // VideoAdAbortTimer is 5000 ms.
        for (int i = 0; i < 160 && calls("nativeOnVideoAdFinishPlay").size() < 2; i++) {
            Thread.sleep(50);
        }
        List<EngineStandIn.Call> ends = calls("nativeOnVideoAdFinishPlay");
        assertEquals(2, ends.size());
        // The first end carries code 1 and the second code 2, both for the same network and
        // placement.
        assertArrayEquals(new Object[]{SylarixChartboost.NAME, "bonus", 1}, ends.get(0).args);
        assertArrayEquals(new Object[]{SylarixChartboost.NAME, "bonus", 2}, ends.get(1).args);
    }

    @Test
    public void isNetworkEnabledAsksTheEngineOnlyForKnownNetworks() {
        assertTrue(SylarixVideoAd.isNetworkEnabled(SylarixVungle.NAME));
        assertFalse(SylarixVideoAd.isNetworkEnabled("NoSuchNetwork"));

        List<EngineStandIn.Call> asked = calls("nativeIsNetworkEnabled");
        // One engine query only: the unknown name is answered false without asking the engine.
        assertEquals(1, asked.size());
        assertArrayEquals(new Object[]{SylarixVungle.NAME}, asked.get(0).args);
    }

    @Test
    public void backPressAndActivityResultPassThroughTheAdapters() {
        Intent request = new Intent(Intent.ACTION_VIEW);
        // Delivers a result for request code 7 so it goes through the activity's result handling;
        // nothing is asserted about it, so this part passes as long as delivery throws nothing.
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());

        // No adapter takes the back press, so it reaches the activity, which finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
