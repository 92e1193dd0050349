/*
 * Singleton wrapper over private-mode SharedPreferences, chosen by file name; each call looks the
 * file up by name again, and the class holds no state.
 */
package com.selnovel.framework.util;

import android.content.Context;

/**
 * 插件本地存储，按文件名分开保存
 */
public class SharedPreferencesUtil {

    private SharedPreferencesUtil() {
    }

    public static SharedPreferencesUtil getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final SharedPreferencesUtil mInstance = new SharedPreferencesUtil();
    }

    /**
     * 该存储文件中还没有任何数据
     */
    public boolean isPreferencesEmpty(Context context, String prefsName) {
        // Also true for a file that was never written, because getAll then returns an empty map.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll().isEmpty();
    }

    public void putShared(Context context, String prefsName, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the write finishes; its
        // boolean result is ignored.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 没有该项时返回 null
     */
    public String getShared(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }
}
