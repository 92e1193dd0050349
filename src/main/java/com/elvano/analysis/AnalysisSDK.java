/*
 * Builds a device-info JSON string for analysis that includes the current battery level. init
 * registers a battery broadcast receiver on the application context, at most once per context.
 * getDeviceInfo calls init before reading, so the battery value kept in Tools can be filled from
 * the registration result before it goes into the JSON. The singleton is created lazily by the
 * holder class when getInstance is first called.
 */
package com.elvano.analysis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.DisplayMetrics;

import com.elvano.analysis.internal.BatteryReceiver;
import com.elvano.analysis.internal.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 统计分析SDK，单例：提供设备信息（含电量）
 */
public class AnalysisSDK {
    private static final String TAG = "AnalysisSDK";

    /** 已注册电量广播的应用 */
    private Context mContext;

    private AnalysisSDK() {
    }

    public static AnalysisSDK getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final AnalysisSDK mInstance = new AnalysisSDK();
    }

    /**
     * 在应用上注册一次电量广播；电量广播是粘性的，注册时返回的当前电量直接交给接收器
     */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        // The same application context as the last call means the receiver is already registered,
        // so returning here avoids adding a second receiver.
        if (app == mContext) {
            return;
        }
        // A different context replaces the stored one and gets its own receiver below.
        mContext = app;
        BatteryReceiver receiver = new BatteryReceiver();
        Intent battery = app.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            receiver.onReceive(app, battery);
        }
    }

    /**
     * 设备信息 JSON：型号、厂商、系统版本、语言、屏幕尺寸、电量；出错时为空字符串
     */
    public String getDeviceInfo(Activity activity) {
        init(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        try {
            JSONObject json = new JSONObject();
            json.put("device_model", Build.MODEL);
            json.put("device_brand", Build.MANUFACTURER);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("language", Locale.getDefault().getLanguage());
            // Width and height in pixels joined by "x", for example 1080x2340, taken from the
            // Activity's resources.
            json.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            // Tools.getBattery returns an empty string until a battery value has been set, so
            // "battery" can be "".
            json.put("battery", Tools.getBattery());
            return json.toString();
        } catch (JSONException e) {
            AnalysisLog.d(TAG, "getDeviceInfo: " + e.getMessage());
            return "";
        }
    }
}
