/*
 * Tests CommonAdmService by handing it the intents ADM delivers and checking what follows. Message
 * intents should produce notifications in the shadow NotificationManager, and a registration
 * intent should produce an engine call. Each test first sets up StoreActivity so that the game is
 * running. deliver idles every looper after starting the service, so queued work has run before
 * the asserts.
 */
package com.sylarix.fishdomdd.kindle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.sylarix.lib.EngineStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Push through ADM: the intents ADM hands to CommonAdmService. Messages go through
 * NotificationUtils.processPushMessage to the status bar; the registration token to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonAdmServiceTest {

    /** Starts the service with the intent and lets its worker thread handle it. */
    private static void deliver(Intent intent) {
        // startCommand with flags 0 and start id 1 passes the intent to the service's
        // onStartCommand.
        Robolectric.buildService(CommonAdmService.class, intent).create().startCommand(0, 1);
        // Every looper is idled, not only the main one, because the service's work is queued off
        // the main thread.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /**
     * Returns every notification the shadow manager has recorded; the asserts take index 0 as the
     * first one delivered and index 1 as the second.
     */
    private static List<Notification> shown() {
        Context ctx = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void swrveAndHelpshiftPushesAreShown() {
        // The game is set up first, so the Swrve tap intent is expected to carry appStatus
        // alreadyRunning.
        Robolectric.buildActivity(StoreActivity.class).setup();
        deliver(new Intent(ADMMessageHandlerBase.ACTION_RECEIVE)
                .putExtra("_p", "4711").putExtra("text", "Your reef misses you").putExtra("sound", "default"));
        deliver(new Intent(ADMMessageHandlerBase.ACTION_RECEIVE)
                .putExtra("origin", "helpshift").putExtra("issue_id", "12").putExtra("alert", "New reply from support"));
        // An AppsFlyer uninstall-tracking ping is not shown.
        deliver(new Intent(ADMMessageHandlerBase.ACTION_RECEIVE).putExtra("af-uinstall-tracking", "1"));

        List<Notification> shown = shown();
        // Two of the three deliveries notify; the uninstall-tracking ping adds nothing.
        assertEquals(2, shown.size());
        assertEquals("Your reef misses you", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Unwraps the notification's PendingIntent to the intent it sends on a tap.
        Intent swrveTap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("swrve", swrveTap.getStringExtra("source"));
        assertEquals("push", swrveTap.getStringExtra("type"));
        assertEquals("alreadyRunning", swrveTap.getStringExtra("appStatus"));
        // The payload is the push's extras as JSON, checked here by its _p entry.
        assertTrue(swrveTap.getStringExtra("payload").contains("\"_p\":\"4711\""));
        assertEquals("New reply from support", shown.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The Helpshift notification's tap intent is marked with source helpshift.
        assertEquals("helpshift", shadowOf(shown.get(1).contentIntent).getSavedIntent().getStringExtra("source"));
    }

    @Test
    public void registrationHandsTheTokenToTheEngine() throws Exception {
        Robolectric.buildActivity(StoreActivity.class).setup();
        // Cleared after setup, so the token call awaited below comes from this delivery.
        EngineStandIn.clear();

        deliver(new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION)
                .putExtra(ADMMessageHandlerBase.EXTRA_REGISTRATION_ID, "amzn1.adm-registration.v3.Y29kZQ"));

        // await waits for the named engine call; its first argument must be the registration id
        // exactly as ADM sent it.
        assertEquals("amzn1.adm-registration.v3.Y29kZQ", EngineStandIn.await("nativeOnPushTokenReceived").args[0]);
    }
}
