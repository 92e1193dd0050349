package com.sylarix.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Target of the alarm that SylarixNotifications.schedule sets, and the one place notifications
 * are posted from (local ones here, pushes through NotificationUtils).
 */
public class NotificationReceiver extends BroadcastReceiver
{
	private final static String CHANNEL_ID = "sylarix_notifications";
	/**
	 * Keys of a notification's JSON handed to the game in the extras of the intent a tap starts.
	 */
	private final static String[] EXTRA_KEYS = { "payload", "source", "type", "appStatus", "userInfo" };

	private static int sNextId = 1;

	/**
	 * Shows the stored notifications that are due, keeps the later ones and arms the alarm for
	 * the earliest of them.
	 */
	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		Log.d("SylarixEngine", "Notifications - alarm received");
		JSONArray notif = SylarixNotifications.getNotifications(ctx);

		JSONArray past = SylarixNotifications.getPastNotifications(notif);
		for(int i = 0; i < past.length(); ++i)
			showNotification(ctx, past.optJSONObject(i));

		JSONArray actual = SylarixNotifications.getActualNotifications(notif);
		SylarixNotifications.putNotifications(ctx, actual);

		JSONObject next = SylarixNotifications.getNext(actual);
		if(next != null)
			SylarixNotifications.schedule(ctx, next);
	}

	/**
	 * Posts data as a status-bar notification: "message" is its text, "sound" 0 plays the default
	 * sound, 1 the raw resource named by "soundPath", 2 none. A tap opens the game with the keys
	 * of EXTRA_KEYS as string extras.
	 */
	public static void showNotification(Context ctx, JSONObject data)
	{
		Log.d("SylarixEngine", "Notifications - showNotification(): " + data);
		NotificationManager notifMan = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		final int id = sNextId++;

		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for(String key : EXTRA_KEYS)
		{
			if(data.has(key))
				launch.putExtra(key, data.opt(key).toString());
		}
		PendingIntent pi = PendingIntent.getActivity(ctx, id, launch, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			notifMan.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(ctx, CHANNEL_ID);
		}
		else
			builder = new Notification.Builder(ctx);

		builder.setSmallIcon(R.drawable.notification_icon)
				.setContentTitle(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()))
				.setContentText(data.optString("message", ""))
				.setContentIntent(pi)
				.setAutoCancel(true);

		switch(data.optInt("sound", 0))
		{
			case 0:
				builder.setDefaults(Notification.DEFAULT_SOUND);
				break;
			case 1:
				// "chime.wav" plays res/raw/chime.
				String name = data.optString("soundPath", "");
				int dot = name.lastIndexOf('.');
				if(dot >= 0)
					name = name.substring(0, dot);
				builder.setSound(Uri.parse("android.resource://" + ctx.getPackageName() + "/raw/" + name));
				break;
			default:
				break;
		}

		notifMan.notify(id, builder.build());
	}
}
