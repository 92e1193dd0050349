/*
 * Queues local notifications as JSON objects in a static in-memory array. scheduleNotifications
 * drops entries whose time has passed, saves the rest to shared preferences under one key, and
 * sets a single alarm for the earliest one that targets NotificationReceiver. Entries added after
 * the last scheduleNotifications call are not saved or scheduled. removeAllNotifications clears
 * the saved list, the queue and the pending alarm. getNotifications reads the saved list back.
 */
package com.sylarix.lib;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SylarixNotifications
{
	private final static String NOTIFICATION_KEY = "__NOTIFICATIONS__";

	/**
	 * When true, removeAllNotifications also cancels every notification already shown through
	 * NotificationManager.
	 */
	private static boolean removeShown = false;

	public static void setRemoveShownNotifications(boolean enable)
	{
		removeShown = enable;
	}

	/**
	 * scheduleNotifications reads only this array, not the saved preferences list.
	 */
	static JSONArray mNotif = new JSONArray();
	public static void addNotification(final String msg, final long time, final int sound, final String soundPath, final String userInfo)
	{
		Log.d("SylarixEngine", "Notifications - addNotification(): " + time + ", " + msg);
		try {
			JSONObject o = new JSONObject();
			o.put("message", msg);
			// time is seconds from now, stored as absolute epoch milliseconds; for example, time
			// 60 at clock 1,000,000 stores 1,060,000.
			o.put("time", System.currentTimeMillis() + 1000 * time);
			o.put("sound", sound);
			o.put("soundPath", soundPath);
			// A null or empty userInfo is omitted; malformed userInfo JSON throws, and the catch
			// drops the whole entry silently.
			if(userInfo != null && !userInfo.isEmpty())
				o.put("userInfo", new JSONObject(userInfo));
			mNotif.put(o);
		} catch (org.json.JSONException e) {
		}
	}
	
	public static void removeAllNotifications()
	{
		Log.d("SylarixEngine", "Notifications - removeAllNotifications()");
		Context ctx = Sylarix.getContext();
		Sylarix.removeSharedPreferencesValue(ctx, NOTIFICATION_KEY);
		mNotif = new JSONArray();
		AlarmManager alarmMan = (AlarmManager)ctx.getSystemService(ctx.ALARM_SERVICE);
		Intent i = new Intent(ctx, NotificationReceiver.class);
		// The same target class, request code 0 and flags as in schedule make this PendingIntent
		// match the one set there, so cancel removes that alarm.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i, 0);
		alarmMan.cancel(pi);

		if(removeShown)
		{
			NotificationManager notifMan = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			notifMan.cancelAll();
		}
	}
	
	public static void scheduleNotifications()
	{
		Log.d("SylarixEngine", "Notifications - scheduleNotifications()");

		Context ctx = Sylarix.getContext();

		// Only strictly future entries are saved, so past ones are neither persisted nor
		// scheduled.
		JSONArray notif = getActualNotifications(mNotif);

		putNotifications(ctx, notif);

		// Only one alarm is set, for the earliest time; later entries stay only in preferences.
		JSONObject next = getNext(notif);
		if(next != null)
			schedule(ctx, next);
	}
	
	public static JSONArray getActualNotifications(JSONArray notif)
    {
    	JSONArray actual = new JSONArray();
		long curTime = System.currentTimeMillis();
    	final int len = notif.length();
    	for(int i = 0; i < len; ++i)
    	{
    		JSONObject o = notif.optJSONObject(i);
    		if(o == null)
    			continue;
    		try {
				// Entries without a numeric time throw and are skipped; the strict comparison
				// sends an entry due exactly now to getPastNotifications instead.
				if(o.getLong("time") > curTime)
					actual.put(o);
				
			} catch (JSONException e) {
			}
    	}
    	return actual;
    }
    
    public static JSONArray getPastNotifications(JSONArray notif)
    {
    	JSONArray past = new JSONArray();
		long curTime = System.currentTimeMillis();
    	final int len = notif.length();
    	for(int i = 0; i < len; ++i)
    	{
    		JSONObject o = notif.optJSONObject(i);
    		if(o == null)
    			continue;
    		try {
				if(o.getLong("time") <= curTime)
					past.put(o);
				
			} catch (JSONException e) {
			}
    	}
    	return past;
    }
    
    public static void schedule(Context ctx, JSONObject next)
	{
		Log.d("SylarixEngine", "Notifications - schedule()");
		try
		{
			AlarmManager mgr = (AlarmManager)ctx.getSystemService(ctx.ALARM_SERVICE);
			Intent i = new Intent(ctx, NotificationReceiver.class);
			PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i, 0);
			// RTC does not wake the device, and the matching PendingIntent replaces any alarm set
			// earlier.
			mgr.set(AlarmManager.RTC, next.getLong("time"), pi);
		}
		catch (Exception e)
		{
			Log.e("SylarixEngine", "Notifications - exception while sheduling notification: " + e.toString());
		}
	}
	
	public static JSONObject getNext(JSONArray notif)
    {
		JSONObject next = null;
		try
		{
			final int len = notif.length();
			for(int i = 0; i < len; ++i)
			{
				JSONObject o = notif.optJSONObject(i);
				if(o == null)
					continue;
				// Strict comparison keeps the first of equal times; a missing time throws, ends
				// the loop and returns the best found so far.
				if(next == null || o.getLong("time") < next.getLong("time"))
					next = o;
			}
		}
		catch(Exception e) {}
		return next;
    }
    
    public static void putNotifications(Context ctx, JSONArray arr)
	{
		Sylarix.putSharedPreferencesString(ctx, NOTIFICATION_KEY, arr.toString());
	}

	public static JSONArray getNotifications(Context callerContext)
	{
		String notifsJson = Sylarix.getSharedPreferencesString(callerContext, NOTIFICATION_KEY, null);
		if(notifsJson != null)
		{
			try
			{
				return new JSONArray(notifsJson);
			}
			catch(JSONException e)
			{
				Log.e("SylarixEngine", "Notifications - malformed JSON string");
			}
		}
		// A missing or malformed saved value yields an empty array.
		return new JSONArray();
	}
}
