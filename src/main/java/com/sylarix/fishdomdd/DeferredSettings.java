/*
 * Keeps boolean and string settings in memory, persists them as one JSON object in the default
 * shared preferences and later pushes them to SettingsVars. The constructor reloads the saved map,
 * setBool and setString change only memory, commit writes the whole map, and apply sends each
 * entry with a Sync and then removes the stored copy. apply does nothing unless
 * Utils.isLoadNativeLibrary returns true, so stored settings wait until the native side can take
 * them.
 */
package com.sylarix.fishdomdd;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeferredSettings {

    /**
     * One setting as a type tag plus a string value, stored in JSON as
     * {"type":"BOOLEAN","value":"true"}; booleans are kept as "true" or "false" and parsed back in
     * apply.
     */
    static public class SettingData {
        public enum Type {
            BOOLEAN,
            STRING
        }

        public SettingData(Type t, String val) {
            mType = t;
            mValue = val;
        }

        public SettingData(String val) {
            mType = Type.STRING;
            mValue = val;
        }

        public SettingData(boolean val) {
            mType = Type.BOOLEAN;
            mValue = Boolean.toString(val);
        }

        /**
         * If a field is missing, the JSONException is swallowed and any field not yet assigned
         * stays null.
         */
        public SettingData(JSONObject jsonObject) {
            try {
                mType = Type.valueOf(jsonObject.getString("type"));
                mValue = jsonObject.getString("value");
            } catch (JSONException e) {
            }
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("type", getType().toString());
                jsonObject.putOpt("value", getValue());
            } catch (JSONException e) {
                jsonObject = null;
            }

            return jsonObject;
        }

        public Type getType() {
            return mType;
        }

        public String getValue() {
            return mValue;
        }

        private Type    mType;
        private String  mValue;
    }

    public DeferredSettings(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mSettings = new HashMap<String, SettingData>();

        // load current state of settings from storage
        String jsonStr = mPrefs.getString(SETTINGS_MAP_KEY, "");
        if (jsonStr != "") {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {

            }

            if (jsonObject != null) {
                fromJson(jsonObject);
            }
        }
    }

    /**
     * Each top-level key is a variable id; entries whose value is not a JSON object are skipped.
     */
    private void fromJson(JSONObject jsonObject) {
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                mSettings.put(key, new SettingData(jsonObject.getJSONObject(key)));
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Returns null if any entry fails to serialize.
     */
    private JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        for(String k : mSettings.keySet()) {
            try {
                jsonObject.putOpt(k, mSettings.get(k).toJson());
            } catch (JSONException e) {
                jsonObject = null;
                break;
            }
        }

        return jsonObject;
    }

    /**
     * Rewrites the whole map under the single preferences key and writes it synchronously with
     * commit.
     */
    public void commit() {
        // store current settings to storage
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(SETTINGS_MAP_KEY, toJson().toString());
        editor.commit();
    }

    /**
     * Clears only the stored copy; the in-memory map keeps its entries.
     */
    public void reset() {
        // clear settings from local storage
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(SETTINGS_MAP_KEY);
        editor.commit();
    }

    /**
     * Entries are sent and synced one at a time. Afterwards the stored copy is removed, so a later
     * constructor loads nothing.
     */
    public void apply() {
        if(Utils.isLoadNativeLibrary()) {
            // send settings to product
            for (String k : mSettings.keySet()) {
                SettingData setting = mSettings.get(k);
                SettingData.Type type = setting.getType();
                switch (type) {
                    case BOOLEAN:
                        SettingsVars.SetBool(k, Boolean.parseBoolean(setting.getValue()));
                        SettingsVars.Sync();
                        break;
                    case STRING:
                        SettingsVars.SetString(k, setting.getValue());
                        SettingsVars.Sync();
                        break;
                }
            }

            reset();
        }
    }

    /**
     * Setting an id again replaces the earlier value, even one of the other type; nothing is saved
     * until commit.
     */
    public void setBool(String varId, boolean newVal) {
        mSettings.put(varId, new SettingData(newVal));
    }

    public void setString(String varId, String newVal) {
        mSettings.put(varId, new SettingData(newVal));
    }

    private static final String             SETTINGS_MAP_KEY = "SettingsMap";
    private SharedPreferences               mPrefs;
    private HashMap<String, SettingData>    mSettings;
}
