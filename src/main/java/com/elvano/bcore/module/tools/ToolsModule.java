/*
 * Singleton module answering three queries: the app's versionCode, the device id, and a JSON of
 * model, OS version, package name and language. Each query uses the context saved by
 * attachBaseContext. When that has not run, it falls back to the activity from getActivity.
 */
package com.elvano.bcore.module.tools;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * 模块 "tools"：应用版本号、设备 id、设备采集信息
 */
public class ToolsModule extends BCoreModule {
    /**
     * Application saved by attachBaseContext; null until that call.
     */
    private Context mContext;

    private ToolsModule() {
    }

    public static ToolsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final ToolsModule mInstance = new ToolsModule();
    }

    @Override
    public void attachBaseContext(Application baseContext, Context appContext, String config) {
        // Keeps the Application argument, not appContext; the config string is ignored.
        mContext = baseContext;
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        if ("getVersionCode".equals(funcName)) {
            // Returned boxed as an Integer, and 0 when the package lookup fails.
            return getVersionCode();
        } else if ("getDeviceId".equals(funcName)) {
            // DeviceUtil maps a missing ANDROID_ID to "".
            return DeviceUtil.getDeviceId(getContext());
        } else if ("getCollectionData".equals(funcName)) {
            return getCollectionData();
        }
        BCoreLog.w("tools module has no function " + funcName);
        return null;
    }

    /**
     * 包管理器中的 versionCode，取不到时为 0
     */
    public int getVersionCode() {
        Context context = getContext();
        try {
            // Flags 0 asks for no extra package info; only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            BCoreLog.e("getVersionCode: " + e.getMessage());
            // Only NameNotFoundException is turned into 0; other exceptions propagate to the
            // caller.
            return 0;
        }
    }

    /**
     * 设备采集信息 JSON：device_type、os_version、bundle_id、language
     */
    public String getCollectionData() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_type", Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("bundle_id", getContext().getPackageName());
            // Language code only, for example "zh", with no country part.
            json.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            // Logs only; the partly filled JSON is still returned.
            BCoreLog.e("getCollectionData: " + e.getMessage());
        }
        return json.toString();
    }

    private Context getContext() {
        // Prefers the saved Application over the activity.
        return mContext != null ? mContext : getActivity();
    }

    @Override
    public String getModuleName() {
        return "tools";
    }
}
