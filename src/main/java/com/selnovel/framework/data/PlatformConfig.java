/*
 * Singleton that looks a config key up in SdkConfig first and falls back to ConfigHandler's global
 * config.
 */
package com.selnovel.framework.data;

import com.elvano.bcore.module.config.ConfigHandler;

/**
 * 渠道插件读取 SDK 全局配置（GAME_ID、EXT、osdk_conf_id 等），经 SdkConfig 的全局配置读取
 */
public class PlatformConfig {

    private PlatformConfig() {
    }

    public static PlatformConfig getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final PlatformConfig mInstance = new PlatformConfig();
    }

    /**
     * SdkConfig 全局配置中没有的项取 SDK 配置文件的全局配置
     */
    public String getData(String key, String defValue) {
        // The ConfigHandler lookup runs on every call, even when SdkConfig has the key, because it
        // is evaluated as an argument; a key missing from both yields defValue.
        return SdkConfig.getInstance().getData(key, ConfigHandler.getInstance().getConfigInfo(key, defValue));
    }
}
