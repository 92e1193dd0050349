// Stand-in for the Swrve SDK (not served by any registry): the Swrve instance. It queues its
// events in memory; the analytics service is not rebuilt, so nothing is ever sent.
package com.swrve.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.localstorage.CachedLocalStorage;
import com.swrve.sdk.localstorage.MemoryLocalStorage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Swrve implements ISwrve {
    private static final String TAG = "Swrve";
    private static final String PREFS = "swrve_stand_in";
    private static final String PREF_USER_ID = "user_id";

    protected static final String version = "0.0.0-stand-in";

    /** Opened by openLocalStorageConnection; null before the first event. */
    protected CachedLocalStorage cachedLocalStorage;

    private final String mUserId;

    /** The user id is made once per installation and kept in the app's preferences. */
    protected Swrve(Context context, int appId, String apiKey, SwrveConfig config) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(PREF_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_USER_ID, userId).apply();
        }
        mUserId = userId;
        Log.i(TAG, "Swrve " + version + " started for app " + appId + ", user " + mUserId);
    }

    /**
     * Opens the event store on first use; every later open moves the cached events on to the
     * secondary store.
     */
    protected void openLocalStorageConnection() {
        if (cachedLocalStorage == null) {
            cachedLocalStorage = new CachedLocalStorage(new MemoryLocalStorage(),
                    new MemoryLocalStorage());
        } else {
            cachedLocalStorage.flush();
        }
    }

    private synchronized void queueEvent(String type, JSONObject event) {
        try {
            event.put("type", type);
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e(TAG, "Can't queue " + type + " event: " + e);
            return;
        }
        openLocalStorageConnection();
        cachedLocalStorage.addEvent(event.toString());
        Log.d(TAG, "queued " + event);
    }

    @Override
    public void onRegistrationIdReceived(String registrationId) {
        JSONObject event = new JSONObject();
        try {
            event.put("push_token", registrationId);
        } catch (JSONException e) {
            Log.e(TAG, "Can't queue push token: " + e);
            return;
        }
        queueEvent("device_update", event);
    }

    @Override
    public void iap(int quantity, String productId, double productPrice, String currency,
            SwrveIAPRewards rewards) {
        JSONObject event = new JSONObject();
        try {
            event.put("quantity", quantity);
            event.put("product_id", productId);
            event.put("cost", productPrice);
            event.put("local_currency", currency);
        } catch (JSONException e) {
            Log.e(TAG, "Can't queue iap: " + e);
            return;
        }
        queueEvent("iap", event);
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + (activity == null ? null : activity.getClass().getName()));
    }
}
