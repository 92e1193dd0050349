/*
 * Turns an incoming push Bundle into a local notification. processPushMessage classifies the
 * bundle with detectPushSource, then uses the Helpshift configuration and the game activity's
 * state to drop it, hand it to the Helpshift SDK, or display it. For display, extractPushData and
 * putSoundKey convert the bundle to JSON, and showNotification adds app-status fields before
 * passing it to NotificationReceiver. getValue later reads a single field back from either the raw
 * Bundle or that JSON form. Debug traces go through debugLog, which prints nothing in production
 * builds.
 */
package com.sylarix.fishdomdd;

import android.content.Context;
import android.os.Bundle;

import com.sylarix.lib.GlobalConstants;
import com.sylarix.lib.HelpshiftWrapper;
import com.sylarix.lib.NotificationReceiver;
import com.sylarix.lib.Sylarix;
import com.sylarix.lib.SylarixActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for notifications processing
 *
 */
public class NotificationUtils
{
    private final static String TAG = "NotificationUtils";

    private final static String TYPE_KEY = "type";
    private final static String SOURCE_KEY = "source";
    private final static String PAYLOAD_KEY = "payload";
    private final static String MESSAGE_KEY = "message";
    private final static String SOUND_KEY = "sound";
    private final static String SOUND_PATH_KEY = "soundPath";
    private final static String APP_STATUS_KEY = "appStatus";
    private final static String APP_STATUS_VAL_RUNNING = "alreadyRunning";
    private final static String APP_STATUS_VAL_LAUNCHED = "launchedNow";
    private final static int SOUND_VAL_DEFAULT = 0x00;
    private final static int SOUND_VAL_CUSTOM = 0x01;
    private final static int SOUND_VAL_NONE = 0x02;
    private enum Source
    {
        UNKNOWN,
        SWRVE,
        APPSFLYERPING,
        HELPSHIFT_SUPPORT,
        HELPSHIFT_CAMPAIGN
    }

    /**
     * Checks keys in a fixed order: a non-empty "_p" marks SWRVE, then a non-empty
     * "af-uinstall-tracking" marks APPSFLYERPING, then origin "helpshift" is split by issue_id
     * into support or campaign. A bundle carrying both "_p" and origin "helpshift" is therefore
     * classified as SWRVE.
     */
    private static Source detectPushSource(Bundle data)
    {
        Source res = Source.UNKNOWN; //default value

        String payloadString = data.getString("_p", "");
        String afTrackingCheck = data.getString("af-uinstall-tracking", "");
        String origin = data.getString("origin", "");


        if (payloadString.isEmpty() == false)
        {
            debugLog("swrve push detected");
            res = Source.SWRVE;
        }
        else if (afTrackingCheck.isEmpty() == false)
        {
            debugLog("AF ping detected");
            res = Source.APPSFLYERPING;
        }
        else if (origin.equals("helpshift"))
        {
            String issueId = data.getString("issue_id", "");
            if (issueId.isEmpty() == false) {
                debugLog("Helpshift conversation push detected");
                res = Source.HELPSHIFT_SUPPORT;
            }
            else {
                debugLog("Helpshift campaign push detected");
                res = Source.HELPSHIFT_CAMPAIGN;
            }
        }
        else
        {
            debugLog("unknown push");
            res = Source.UNKNOWN;
        }
        return res;
    }

    /**
     * Builds the JSON form that showNotification consumes. APPSFLYERPING and unknown sources
     * return an empty object. A JSONException stops the filling but still returns whatever was put
     * so far.
     */
    private static JSONObject extractPushData(Bundle data, Source source)
    {
        JSONObject res = new JSONObject();
        try
        {
            switch (source)
            {
                case SWRVE:
                {
                    res.put(SOURCE_KEY, "swrve");
                    JSONObject jPayload = new JSONObject();
                    // Copies every bundle entry as a string. A key whose value is not a String
                    // reads as null, and putOpt skips null values, so such keys are left out.
                    for (String k : data.keySet())
                    {
                        jPayload.putOpt(k, data.getString(k));
                    }
                    res.put(PAYLOAD_KEY, jPayload);
                    res.put(MESSAGE_KEY, data.getString("text", ""));
                    putSoundKey(res, data.getString("sound",""));
                    break;
                }
                case APPSFLYERPING:
                {
                    break; //ignore
                }
                case HELPSHIFT_SUPPORT:
                case HELPSHIFT_CAMPAIGN:
                {
                    res.put(SOURCE_KEY, "helpshift");
                    res.put(MESSAGE_KEY, data.getString("alert", ""));
                    putSoundKey(res, data.getString("sound",""));
                    try
                    {
                        JSONObject jPayload = new JSONObject();
                        jPayload.put("type", "helpshift");
                        jPayload.put("action", 4);
                        // Stored as a JSON string rather than an object, unlike the SWRVE payload.
                        // getValue uses optJSONObject, so it reads "" for any key of this payload.
                        res.put(PAYLOAD_KEY, jPayload.toString());
                    }
                    catch (JSONException je)
                    {
                        //do nothing
                    }
                    break;
                }
                default:
                    Log.w(TAG, "Data from unknown source ignored");
            }
        }
        catch (JSONException ex)
        {
            Log.e(TAG, "Error in extractPushData: " + ex.toString());
        }
        return res;
    }

    /**
     * Maps the ring tone name to a sound code: "" gives SOUND_VAL_NONE (2), "default" gives
     * SOUND_VAL_DEFAULT (0), and any other value such as "chime" gives SOUND_VAL_CUSTOM (1) plus
     * soundPath "chime".
     */
    private static void putSoundKey(JSONObject jObject, String ringTone)
    {
        try {
            if (ringTone.isEmpty()) {
                jObject.put(SOUND_KEY, SOUND_VAL_NONE);
            } else if (ringTone.equals("default")) {
                jObject.put(SOUND_KEY, SOUND_VAL_DEFAULT);
            } else {
                jObject.put(SOUND_KEY, SOUND_VAL_CUSTOM);
                jObject.put(SOUND_PATH_KEY, ringTone);
            }
        }
        catch (JSONException e)
        {
            //do nothing
        }
    }

    /**
     * Accepts null, a Bundle, or the JSONObject built by extractPushData. A Bundle is read
     * directly by key, and JSON is read from its nested payload object. A missing key, a missing
     * payload, or any other input type yields "".
     */
    public static String getValue(Object rawData, String key)
    {
        String result = "";
        JSONObject data;
        if (rawData == null)
        {
            Log.w(TAG, "Empty push data, ignored");
            return "";
        }
        if (rawData instanceof Bundle)
        {
            return ((Bundle)rawData).getString(key, "");
        }

        JSONObject payload = null;

        try {
            data = (JSONObject)rawData;
            payload = data.optJSONObject(PAYLOAD_KEY);
            if (payload != null) {
                result = payload.optString(key, "");
            }
        }
        catch (ClassCastException e)
        {
            Log.e(TAG, "rawData of unsupported type " + rawData.getClass().getSimpleName());
        }

        return result;

    }

    public static void processPushMessage(Context context, Bundle data)
    {
        if (data == null)
        {
            Log.w(TAG, "Received empty push bundle, ignored");
            return;
        }

        debugLog("Received push message: " + data.toString());

        SylarixActivity activity = Sylarix.getActivity();
        boolean gameRunning = ((activity != null) && (activity.isVisible));

        Source pushSourceType = detectPushSource(data);
        switch (pushSourceType)
        {
            case SWRVE:
            {
                showNotification(context, extractPushData(data, Source.SWRVE));
                break;
            }
            case APPSFLYERPING:
            {
                break; //ignore
            }
            case HELPSHIFT_SUPPORT:
            case HELPSHIFT_CAMPAIGN:
            {
                // Both Helpshift flags default to true when unset. With the custom flag off, the
                // Helpshift SDK takes the push and nothing is shown here.
                if (GlobalConstants.getBool("HelpshiftPushNotificationsEnabled", true) == false)
                {
                    debugLog("Helpshift notifications disabled, skipping");
                    return;
                }
                if (GlobalConstants.getBool("HelpshiftPushCustomNotificationsEnabled", true) == false)
                {
                    debugLog("Helpshift push notification is being processed by SDK");
                    boolean result = HelpshiftWrapper.acceptPush(context, data);
                    if (result == false)
                    {
                        Log.e(TAG, "Helpshift SDK rejected push notification");
                    }
                    return;
                }
                // While an activity exists, the notification is skipped until Helpshift is
                // initialized and while its FAQ is on screen. Otherwise the counter call runs and
                // the notification is shown, whether the game is visible or paused.
                if (activity != null)
                {
                    if (HelpshiftWrapper.isInitialized() == false)
                    {
                        debugLog("Game is running, Helpshift not initialized, do nothing");
                        return;
                    }
                    if (HelpshiftWrapper.isFAQShown())
                    {
                        debugLog("Game is running, Helpshift is shown, do nothing");
                        return;
                    }
                    debugLog("Game is running, Helpshift is not shown, update message counter");

                    // The return value is unused; the call matters only for the counter update
                    // logged just above.
                    HelpshiftWrapper.getNotificationCount();

                    if (activity.isVisible == false)
                    {
                        debugLog("Game is paused, show notification");
                    }
                }
                else
                {
                    debugLog("Game not running, show notification");
                }

                debugLog("Proccessing Helpshift notification");
                // Campaign pushes are also passed as HELPSHIFT_SUPPORT, because extractPushData
                // treats both sources the same way.
                showNotification(context, extractPushData(data, Source.HELPSHIFT_SUPPORT));
                break;
            }
            default:
            {
                Log.w(TAG, "Push from unknown source ignored");
            }
        }
    }

    private static void showNotification(Context context, JSONObject data)
    {
        try
        {
            // Round-trips through a string to work on a copy, so the object from extractPushData
            // is left unchanged.
            JSONObject pushData = new JSONObject(data.toString());
            // No activity means the process was started for this push, so it is marked
            // launchedNow; otherwise it is marked alreadyRunning.
            boolean launchedNow = Sylarix.getActivity() == null;
            pushData.put(TYPE_KEY, "push");
            pushData.put(APP_STATUS_KEY, launchedNow ? APP_STATUS_VAL_LAUNCHED : APP_STATUS_VAL_RUNNING);
            NotificationReceiver.showNotification(context, pushData);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "exception while parsing data", e);
        }
    }

    private static void debugLog(String msg)
    {
        if (Utils.isProductionBuild() == false)
        {
            Log.d(TAG, msg);
        }
    }
}
