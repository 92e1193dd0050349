package com.sylarix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.swrve.sdk.SwrveIAPRewards;
import com.swrve.sdk.SwrveSDK;
import com.swrve.sdk.localstorage.CachedLocalStorage;
import com.sylarix.fishdomdd.kindle.StoreActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Swrve as the game activity runs it: SylarixSwrve creates the SwrveSDKWrapper instance with the
 * activity; the engine tracks purchases, hands the push token and drops cached user events through
 * SwrveSDKWrapper. (Destroying the game activity ends the process, so it is not done here.)
 */
@RunWith(RobolectricTestRunner.class)
public class SylarixSwrveTest {

    /** The Swrve instance's event store (the SDK keeps it to itself). */
    private static CachedLocalStorage storage() throws Exception {
        Field instance = SwrveSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object swrve = instance.get(null);
        Field cached = com.swrve.sdk.Swrve.class.getDeclaredField("cachedLocalStorage");
        cached.setAccessible(true);
        return (CachedLocalStorage) cached.get(swrve);
    }

    /** The types of the events stored so far, oldest first. */
    private static List<String> eventTypes() throws Exception {
        CachedLocalStorage storage = storage();
        storage.flush();
        List<String> types = new ArrayList<>();
        for (String event : storage.getSecondaryStorage().getFirstNEvents(null).values()) {
            types.add(new JSONObject(event).getString("type"));
        }
        return types;
    }

    @Test
    public void swrveFollowsTheGameActivityAndTakesItsEvents() throws Exception {
        Robolectric.buildActivity(StoreActivity.class).setup();
        assertTrue(SwrveSDKWrapper.isReady());

        SwrveSDKWrapper.trackIap("gems_100", 0.99, "USD", new SwrveIAPRewards(), "receipt", "signature");
        SwrveSDKWrapper.registerPushToken("adm-token-1");
        List<String> before = eventTypes();
        assertEquals("iap", before.get(before.size() - 2));
        assertEquals("device_update", before.get(before.size() - 1));

        // A cached user event is dropped when the store is next opened; other types stay.
        storage().addEvent(new JSONObject().put("type", "event").put("name", "level_start").toString());
        SwrveSDKWrapper.clearCachedEvents();
        SwrveSDKWrapper.trackIap("gems_500", 3.99, "USD", new SwrveIAPRewards(), "receipt", "signature");
        List<String> after = eventTypes();
        assertFalse(after.contains("event"));
        assertEquals(before.size() + 1, after.size());
        assertEquals("iap", after.get(after.size() - 1));
    }
}
