/*
 * Each write uses apply(), which updates the in-memory preferences at once and writes to disk in
 * the background. A true return therefore does not mean the value has reached disk yet. Every call
 * fetches the preferences object again, so a null result on one call does not carry over to the
 * next.
 */
package com.sylarix.fishdomdd;

import android.content.SharedPreferences;

import com.sylarix.lib.Sylarix;

/**
 * Static wrapper over the Sylarix preferences. Each setter returns false only when no preferences
 * object is available, and true otherwise.
 */
public class FishdomSharedPrefs {

    private static SharedPreferences getSharedPreferences() {
        return Sylarix.getPreferences(Utils.getApplicationContext());
    }

    /**
     * A missing preferences object reads as "key absent", so false means either an unknown key or
     * no preferences object.
     */
    public static boolean contains(String name) {
        SharedPreferences prefs = getSharedPreferences();
        return (prefs == null) ? false : prefs.contains(name);
    }

    public static boolean setBoolean(String name, boolean val) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs == null) {
            return false;
        }
        else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(name, val);
            editor.apply();
            return true;
        }
    }

    public static boolean setString(String name, String value) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs == null) {
            return false;
        }
        else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(name, value);
            editor.apply();
            return true;
        }
    }

    public static boolean setInt(String name, int value) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs == null) {
            return false;
        }
        else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(name, value);
            editor.apply();
            return true;
        }
    }

    public static boolean setFloat(String name, float value) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs == null) {
            return false;
        }
        else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat(name, value);
            editor.apply();
            return true;
        }
    }

    /**
     * Returns true even when the key was never stored. The result only reports that a preferences
     * object was available.
     */
    public static boolean remove(String name) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs == null) {
            return false;
        }
        else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(name);
            editor.apply();
            return true;
        }
    }
}
