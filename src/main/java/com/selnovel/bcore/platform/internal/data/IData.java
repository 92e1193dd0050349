/*
 * Configuration store with one global string map and a map of per-channel maps keyed by sdk_id.
 * Channel maps are created on first use by getMap(sdkId) and setData(sdkId, ...), while
 * getData(sdkId, ...) only reads and never creates one.
 */
package com.selnovel.bcore.platform.internal.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置数据：一份全局配置，另按 sdk_id 各存一份渠道配置
 */
public class IData {
    private Map<String, String> mMap = new HashMap<String, String>();
    private Map<String, Map<String, String>> mMaps = new HashMap<String, Map<String, String>>();

    public IData() {
    }

    /**
     * 设置全局配置项
     */
    public void setData(String key, String value) {
        mMap.put(key, value);
    }

    /**
     * 取全局配置项，没有时返回默认值
     */
    public String getData(String key, String defValue) {
        String value = mMap.get(key);
        return value == null ? defValue : value;
    }

    public Map<String, String> getMap() {
        return mMap;
    }

    /**
     * 以 map 作为全局配置
     */
    public void setMap(Map<String, String> map) {
        // The given map itself becomes the global configuration, so later changes the caller makes
        // to it show up here.
        mMap = map;
    }

    /**
     * 设置某个渠道的配置项
     */
    public void setData(String sdkId, String key, String value) {
        getMap(sdkId).put(key, value);
    }

    /**
     * 取某个渠道的配置项，没有时返回默认值
     */
    public String getData(String sdkId, String key, String defValue) {
        // An unknown sdkId returns defValue without adding an empty entry to mMaps.
        Map<String, String> map = mMaps.get(sdkId);
        String value = map == null ? null : map.get(key);
        return value == null ? defValue : value;
    }

    /**
     * 某个渠道的配置，没有时新建一份空配置
     */
    public Map<String, String> getMap(String sdkId) {
        Map<String, String> map = mMaps.get(sdkId);
        if (map == null) {
            map = new HashMap<String, String>();
            mMaps.put(sdkId, map);
        }
        return map;
    }

    /**
     * 以 map 作为某个渠道的配置，替换原有配置
     */
    public void setMap(Map<String, String> map, String sdkId) {
        // Replaces any existing map for this sdkId as a whole; its old keys are not merged in.
        mMaps.put(sdkId, map);
    }

    /**
     * 全部渠道配置，键为 sdk_id
     */
    public Map<String, Map<String, String>> getMaps() {
        return mMaps;
    }
}
