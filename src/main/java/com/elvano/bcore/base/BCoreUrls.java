/*
 * Reads server address lists and the region flag from the global configuration held by
 * ConfigHandler. Each URL list is stored as JSON array text under its key. getUrls parses that
 * text into a String array in which order is preserved. It falls back to an empty array when the
 * value is not a valid array.
 */
package com.elvano.bcore.base;

import com.elvano.bcore.module.config.ConfigHandler;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SDK 服务器地址，取自全局配置：login_verify_urls、order_id_urls（JSON 数组，按顺序备用）
 */
public class BCoreUrls {
    private static final String URL_TYPE_FOREIGN = "2";
    private static final String URL_TYPE_FOREIGN_TW = "3";

    private BCoreUrls() {
    }

    public static BCoreUrls getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final BCoreUrls mInstance = new BCoreUrls();
    }

    /**
     * sp_url_type 为 2（海外）或 3（海外台湾）时为海外
     */
    public boolean isForeign() {
        // A missing sp_url_type defaults to "0", which counts as not foreign.
        String type = ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0");
        return URL_TYPE_FOREIGN.equals(type) || URL_TYPE_FOREIGN_TW.equals(type);
    }

    public String[] getLoginVerifyUrls() {
        return getUrls("login_verify_urls");
    }

    public String[] getOrderIDUrls() {
        return getUrls("order_id_urls");
    }

    private String[] getUrls(String key) {
        // A missing key defaults to "[]", which gives an empty array.
        String value = ConfigHandler.getInstance().getConfigInfo(key, "[]");
        try {
            JSONArray array = new JSONArray(value);
            String[] urls = new String[array.length()];
            for (int i = 0; i < urls.length; i++) {
                // getString turns a non-string element into text; for example, the number 5
                // becomes "5".
                urls[i] = array.getString(i);
            }
            return urls;
        } catch (JSONException e) {
            BCoreLog.e("url list " + key + " is not a json array: " + value);
            return new String[0];
        }
    }
}
