package com.elvano.bcore.module.config;

import org.json.JSONObject;

/**
 * SDK 全局配置，取自配置文件 bcore_config.json 的 "global" 部分，由 BCoreModuleManager 读入
 */
public class ConfigHandler {
    private JSONObject mConfig = new JSONObject();

    private ConfigHandler() {
    }

    public static ConfigHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final ConfigHandler mInstance = new ConfigHandler();
    }

    /**
     * 设置全局配置，null 时清空
     */
    public void setConfig(JSONObject config) {
        mConfig = config == null ? new JSONObject() : config;
    }

    /**
     * 取配置值，未配置时返回默认值；数组值返回其 JSON 文本
     *
     * @param key 配置名称
     * @param def 默认值
     */
    public String getConfigInfo(String key, String def) {
        if (key == null || mConfig.isNull(key)) {
            return def;
        }
        return mConfig.optString(key, def);
    }
}
