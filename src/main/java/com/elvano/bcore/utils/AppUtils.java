/*
 * Static helpers that read the channel id from the global config and build a JSON summary of the
 * device.
 */
package com.elvano.bcore.utils;

import android.content.Context;
import android.os.Build;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 应用与设备信息
 */
public class AppUtils {

    /**
     * 渠道号，取自 SDK 全局配置 channel_id，未配置时为 ""
     */
    public static String getChannelId() {
        return ConfigHandler.getInstance().getConfigInfo("channel_id", "");
    }

    /**
     * The context is not used; the result equals getChannelId().
     */
    public static String getChannelId(Context context) {
        return getChannelId();
    }

    /**
     * 随请求上报的设备信息 JSON：device_type、brand、os_version、sdk_int、language
     */
    public static String getDeviceData() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_type", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("os_version", Build.VERSION.RELEASE);
            // sdk_int is stored as a JSON number, for example 30 rather than "30", unlike the
            // string fields.
            json.put("sdk_int", Build.VERSION.SDK_INT);
            json.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            // Logs only; the partly filled JSON is still returned.
            BCoreLog.e("getDeviceData: " + e.getMessage());
        }
        return json.toString();
    }
}
