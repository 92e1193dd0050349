/*
 * Robolectric tests that start the game anew before each test, then check two things: tracked
 * analytics events arrive at SdkServerStandIn as stats requests, and the advertiser id is derived
 * from the Android id. Events are reported after posted work runs, so awaitStats idles the main
 * looper between short polls until the matching request appears. The server is shared by the whole
 * class and is stopped once, after all tests.
 */
package com.sylarix.fishdomdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.provider.Settings;

import com.elvano.bcore.SdkServerStandIn;
import com.sylarix.fishdomdd.kindle.GameStart;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's analytics events (AppsFlyerWrap, sent on to the SDK) and the advertiser id
 * (TrackPurchaseFB), with the game started as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * The launched activity; the advertiser id test writes the Android id through its content
     * resolver.
     */
    private Activity activity;

    @AfterClass
    public static void stopServer() {
        SdkServerStandIn.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test works on an activity from its own launch.
        GameStart.freshProcess();
        activity = GameStart.launch(Duration.ofMillis(100)).get();
    }

    /** The stats report of that event, waited for while the main looper runs (null if none came). */
    private static SdkServerStandIn.Request awaitStats(String eventId) {
        // Polls at most 250 times, passing a wait of 20 to awaitRequest each time. The main looper
        // is idled before each poll so the posted work that sends the report can run; if the
        // report goes out after the third idle, the third poll returns it.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            SdkServerStandIn.Request request = SdkServerStandIn.awaitRequest(SdkServerStandIn.STATS, "event_id", eventId, 20);
            if (request != null) {
                return request;
            }
        }
        // Null lets the caller's assertNotNull fail with the event id as its message.
        return null;
    }

    @Test
    public void trackEventReachesTheBaModuleAndRoleEventsThePlatform() throws Exception {
        // Each pair holds the event id passed to trackEvent and the name the platform report must
        // carry.
        String[][] roleEvents = {
                {"enterGame", "EnterGame"}, {"supersdk_levelup", "LevelUp"}, {"supersdk_newplayer", "CreateRole"}};
        for (String[] event : roleEvents) {
            Map<String, Object> params = new HashMap<>();
            params.put("role_id", "r7");
            params.put("role_name", "Nemo");
            // Passed as an int, yet both reports carry it as the string "12".
            params.put("role_level", 12);

            AppsFlyerWrap.trackEvent(event[0], params);

            // The first report is matched by the event id itself and has desc "ba", with the
            // parameters as a JSON content field.
            SdkServerStandIn.Request ba = awaitStats(event[0]);
            assertNotNull(event[0], ba);
            assertEquals("ba", ba.fields.get("desc"));
            JSONObject content = new JSONObject(ba.fields.get("content"));
            assertEquals("r7", content.getString("role_id"));
            assertEquals("12", content.getString("role_level"));
            // The params above lack op_id, so its presence in the content shows it is added on the
            // way, with GameActivity's value.
            assertEquals(GameActivity.op_id, content.getString("op_id"));

            // The second report is matched by the platform name, e.g. "EnterGame" for "enterGame",
            // and carries the role fields as plain request fields.
            SdkServerStandIn.Request platform = awaitStats(event[1]);
            assertNotNull(event[1], platform);
            assertEquals("r7", platform.fields.get("role_id"));
            assertEquals("Nemo", platform.fields.get("role_name"));
            assertEquals("12", platform.fields.get("role_level"));
        }
    }

    @Test
    public void customEventWithoutParamsIsSent() throws Exception {
        // A null map is passed, and the report must still arrive with an empty JSON object as
        // event_map.
        AppsFlyerWrap.trackEventBA_Custom("act_tutorial", null);

        // Custom events are matched by the fixed event id "custom"; the id given here travels
        // inside content as event_id.
        SdkServerStandIn.Request ba = awaitStats("custom");
        assertNotNull(ba);
        JSONObject content = new JSONObject(ba.fields.get("content"));
        assertEquals("act_tutorial", content.getString("event_id"));
        assertEquals("{}", content.getString("event_map"));
    }

    @Test
    public void advertiserIdIsTheSaltedHashOfTheAndroidId() throws Exception {
        // The Android id is set before getAdvertiserId is called, so the id read there is this
        // one.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        // Expected value: SHA-1 over the Android id followed by "0", written as lowercase hex with
        // two digits per byte, 40 characters for the 20-byte digest.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(
                ("9774d56d682e549c" + "0").getBytes(StandardCharsets.UTF_8)); // FacebookAppID=0
        StringBuilder expected = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros, so a byte 0x0a gives "0a", not "a".
            expected.append(String.format("%02x", b));
        }
        assertEquals(expected.toString(), TrackPurchaseFB.getAdvertiserId());
    }
}
