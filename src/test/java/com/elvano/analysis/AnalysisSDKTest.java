/*
 * Checks under Robolectric that AnalysisSDK's device info JSON reports battery as level over scale
 * with two decimals, and that the value follows later battery broadcasts. A sticky broadcast sent
 * before the activity exists seeds the first reading; a second broadcast plus an idle main looper
 * updates it.
 */
package com.elvano.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device info the demo plug-in puts into its stats "extra", with the battery level that the
 * registered BatteryReceiver keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisSDKTest {

    /**
     * Scale is fixed at 100, so level 45 is expected as "0.45" and level 30 as "0.30".
     */
    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100);
    }

    @Test
    public void deviceInfoCarriesTheCurrentBatteryLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(battery(45));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        JSONObject info = new JSONObject(AnalysisSDK.getInstance().getDeviceInfo(activity));
        assertEquals("0.45", info.getString("battery"));
        assertFalse(info.getString("device_model").isEmpty());

        app.sendStickyBroadcast(battery(30));
        // Broadcast delivery is posted to the main looper; idling it runs the receiver before the
        // next read, or the old "0.45" would still come back.
        ShadowLooper.idleMainLooper();
        assertEquals("0.30", new JSONObject(AnalysisSDK.getInstance().getDeviceInfo(activity)).getString("battery"));
    }
}
