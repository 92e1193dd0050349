/*
 * Creates and manages the process-wide Swrve SDK instance, held in the shared instance field that
 * the static methods read and replace. When the SDK is unavailable, createModInstance returns a
 * new SwrveEmptyMod on every call and stores nothing. Otherwise it builds one SwrveMod on the
 * first call and returns that same object later. clearCachedEvents only sets a flag on that
 * object. The queued user events are actually removed the next time its local storage connection
 * opens. destroyInstance clears the field, so the next create call builds a fresh object. All
 * static methods that touch the instance are synchronized on the class.
 */
package com.sylarix.lib;

import android.app.Activity;
import android.content.Context;

import com.swrve.sdk.ISwrve;
import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveEmpty;
import com.swrve.sdk.SwrveHelper;
import com.swrve.sdk.SwrveSDK;
import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.localstorage.ILocalStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwrveSDKWrapperBase extends SwrveSDK {
    private static final String TAG = "[SylarixSwrve] ";

    private static class SwrveEmptyMod extends SwrveEmpty {
        protected SwrveEmptyMod(Context context, String appKey) {
            super(context, appKey);
        }
    }
    private static class SwrveMod extends Swrve {
        /**
         * Set by clearCachedEvents and reset once the clearing has run, so each request clears the
         * cache once.
         */
        private boolean _mustClearCache = false;

        protected SwrveMod(Context context, int appId, String appKey, SwrveConfig config) {
            super(context, appId, appKey, config);
        }

        @Override
        protected void openLocalStorageConnection() {
            // The base connection must open first so that cachedLocalStorage and its secondary
            // storage exist before events are removed.
            super.openLocalStorageConnection();
            if (_mustClearCache) {
                realClearCachedEvents();
                _mustClearCache = false;
            }
        }

        /**
         * Scans the events returned by getFirstNEvents(null) and collects the IDs whose JSON
         * "type" is exactly "event". Entries of other types stay queued. Entries that fail to
         * parse are logged and also kept.
         */
        private void realClearCachedEvents() {
            ILocalStorage secondaryStorage = cachedLocalStorage.getSecondaryStorage();
            if (secondaryStorage != null) {
                LinkedHashMap<Long, String> events = secondaryStorage.getFirstNEvents(null);
                ArrayList<Long> eventsIdsToRemove = new ArrayList<>();
                for (Map.Entry<Long, String> entry : events.entrySet()) {
                    try {
                        JSONObject eventObject = new JSONObject(entry.getValue());
                        String eventType = eventObject.getString("type");
                        if (eventType.equals("event")) {
                            Logger.logDebug(TAG + "Removed user-event: " + entry.getValue());
                            eventsIdsToRemove.add(entry.getKey());
                        }
                    } catch (JSONException e) {
                        Logger.logDebug(TAG + e.toString());
                    }
                }

                // The removal call is made only when at least one entry matched.
                if (!eventsIdsToRemove.isEmpty()) {
                    secondaryStorage.removeEventsById(eventsIdsToRemove);
                }
            }
        }

        public void clearCachedEvents() {
            _mustClearCache = true;
        }

        public static String getSdkVersion() {
            return version;
        }
    }

    /**
     * A null context or empty key is rejected through logAndThrowException. After the first
     * SwrveMod is built, later calls return it unchanged and ignore the new arguments until
     * destroyInstance runs.
     */
    static synchronized public ISwrve createModInstance(Context context, int gameAppId, String apiKey, SwrveConfig config) {
        if (context == null) {
            SwrveHelper.logAndThrowException("Context not specified");
        } else if (SwrveHelper.isNullOrEmpty(apiKey)) {
            SwrveHelper.logAndThrowException("Api key not specified");
        }
        if (!SwrveHelper.sdkAvailable()) {
            return new SwrveEmptyMod(context, apiKey);
        } else {
            if (instance == null) {
                instance = new SwrveMod(context, gameAppId, apiKey, config);
            }
            return (ISwrve) instance;
        }
    }

    /**
     * Failures in onDestroy are logged and swallowed. The field is still cleared, so a later
     * createModInstance can build a new instance.
     */
    static synchronized public void destroyInstance(final Activity mainActivity) {
        if (instance != null) {
            try {
                instance.onDestroy(mainActivity);
            } catch (Exception e) {
                Logger.logError(TAG + "Error in onDestroy() call while recreating instance. Ignoring.");
            }
            instance = null;
        }
    }

    /**
     * Ready means an instance exists and it already reports a non-null user id.
     */
    static synchronized public boolean isReady() {
        return instance != null && instance.getUserId() != null;
    }

    /**
     * Only SwrveMod supports deferred clearing, so an instance of any other type is left
     * untouched.
     */
    static synchronized public void clearCachedEvents() {
        if (instance != null && instance instanceof SwrveMod) {
            ((SwrveMod)instance).clearCachedEvents();
        }
    }

    static public String getBuildVariant() {
            return "amazon";
    }

    static public String getSdkVersion() {
        return SwrveMod.getSdkVersion();
    }
};
