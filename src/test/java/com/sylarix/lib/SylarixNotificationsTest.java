/*
 * Robolectric tests of local notifications. The engine adds entries to a static list and schedules
 * them; each entry gives a delay in seconds from the current clock. Firing an alarm runs
 * NotificationReceiver, which shows the entries that are due, drops them from the list and arms
 * the alarm for the next one. removeAllNotifications clears the list and the alarm, and it also
 * cancels shown notifications while setRemoveShownNotifications is true. The second test calls
 * showNotification directly, checking how push data is carried into the tap intent and how a sound
 * file name becomes a raw resource.
 */
package com.sylarix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylarix.fishdomdd.kindle.StartupActivity;
import com.sylarix.fishdomdd.kindle.StoreActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * Local notifications as the engine uses them: it adds them and schedules; the alarm lands in
 * NotificationReceiver, which shows the due ones and arms the next; removeAllNotifications clears
 * everything.
 */
@RunWith(RobolectricTestRunner.class)
public class SylarixNotificationsTest {

    @Test
    public void alarmShowsTheDueOneArmsTheNextAndRemoveAllClears() throws Exception {
        Robolectric.buildActivity(StoreActivity.class).setup();
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifMan = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The engine's list is static and outlives a test; start from an empty one.
        SylarixNotifications.removeAllNotifications();

        // The clock the app's code reads.
        long now = ShadowSystem.currentTimeMillis();
        // The delay is in seconds: 60 gives an alarm at now + 60 × 1000 ms.
        SylarixNotifications.addNotification("Your fish are hungry", 60, 0, "", null);
        SylarixNotifications.addNotification("Daily bonus is ready", 120, 2, "", "{\"bonus\":7}");
        SylarixNotifications.scheduleNotifications();
        // The earliest alarm belongs to the 60 s entry.
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(now + 60000, first.getTriggerAtMs());

        // After 61 s the first entry is due and the 120 s entry is not, so only one notification
        // should appear.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        alarms.fireAlarm(first);
        ShadowLooper.idleMainLooper();

        List<Notification> shown = shadowOf(notifMan).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your fish are hungry", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Tapping the notification opens the launcher activity, not the game activity.
        assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());
        // The fired alarm is gone, and the single alarm left is armed for the 120 s entry.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(now + 120000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // The shown entry has left the list; only the bonus entry remains.
        assertEquals(1, SylarixNotifications.getNotifications(ctx).length());

        // True only around this call, so shown notifications are cancelled too; setting it back to
        // false keeps later tests on the default.
        SylarixNotifications.setRemoveShownNotifications(true);
        SylarixNotifications.removeAllNotifications();
        SylarixNotifications.setRemoveShownNotifications(false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, SylarixNotifications.getNotifications(ctx).length());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifMan).size());
    }

    @Test
    public void pushDataGoesToTheTapAndACustomSoundToItsRawResource() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        JSONObject data = new JSONObject()
                .put("message", "New reply").put("sound", 1).put("soundPath", "chime.wav")
                .put("source", "helpshift").put("type", "push").put("appStatus", "launchedNow")
                .put("payload", new JSONObject().put("type", "helpshift"));

        // Called without an alarm, so only the display and tap intent are tested here.
        NotificationReceiver.showNotification(ctx, data);

        NotificationManager notifMan = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(notifMan).getAllNotifications().get(0);
        // soundPath "chime.wav" loses its extension and becomes raw/chime inside the app's own
        // package.
        assertEquals(Uri.parse("android.resource://" + ctx.getPackageName() + "/raw/chime"), n.sound);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("helpshift", tap.getStringExtra("source"));
        assertEquals("launchedNow", tap.getStringExtra("appStatus"));
        // The nested payload object reaches the tap intent as its JSON text.
        assertEquals("{\"type\":\"helpshift\"}", tap.getStringExtra("payload"));
    }
}
