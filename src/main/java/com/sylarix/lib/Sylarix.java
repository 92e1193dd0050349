package com.sylarix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

/**
 * Static access to the running game: its activity, the application context, the engine's GL
 * thread, preferences and device facts. The activity and context are set by SylarixActivity.
 */
public class Sylarix {
    private static SylarixActivity sActivity;
    private static SylarixGLSurfaceView sGLSurfaceView;
    private static Context sContext;

    static void setActivity(SylarixActivity activity, SylarixGLSurfaceView glSurfaceView) {
        sActivity = activity;
        sGLSurfaceView = glSurfaceView;
        sContext = activity.getApplicationContext();
    }

    /**
     * Only the activity that is still published is cleared; the application context stays.
     */
    static void clearActivity(SylarixActivity activity) {
        if (sActivity == activity) {
            sActivity = null;
            sGLSurfaceView = null;
        }
    }

    /**
     * Null while no game activity exists.
     */
    public static SylarixActivity getActivity() {
        return sActivity;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Queues r on the engine's GL thread; without a game activity there is no such thread and r is
     * dropped.
     */
    public static void runOnGLThread(Runnable r) {
        SylarixGLSurfaceView view = sGLSurfaceView;
        if (view != null) {
            view.queueEvent(r);
        }
    }

    /**
     * The game's preferences (the application's default ones); null for a null context.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context != null ? PreferenceManager.getDefaultSharedPreferences(context) : null;
    }

    public static void putSharedPreferencesString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getSharedPreferencesString(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

    public static void removeSharedPreferencesValue(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * The application's data directory; its files/ folder holds the logs.
     */
    public static String getWriteablePath() {
        return sContext.getApplicationInfo().dataDir;
    }

    public static Boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk");
    }

    /**
     * The full display size including system decoration, as a new Point each call.
     */
    public static Point getRealScreenSize() {
        Point size = new Point();
        try {
            final Display display = ((WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else {
                display.getSize(size);
            }
        } catch (Exception e) {
            // Never mind
        }
        return size;
    }

    public static String getSecureAndroidId() {
        return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceSerialNumber() {
        return Build.SERIAL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVer() {
        return Build.VERSION.RELEASE;
    }
}
