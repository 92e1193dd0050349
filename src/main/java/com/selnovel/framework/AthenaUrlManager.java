/*
 * Singleton, created through its holder class on the first getInstance call, that reads plugin
 * server URLs from ConfigHandler.
 */
package com.selnovel.framework;

import com.elvano.bcore.module.config.ConfigHandler;

/**
 * 渠道插件用的服务器地址，取自 SDK 配置
 */
public class AthenaUrlManager {
    private AthenaUrlManager() {
    }

    public static AthenaUrlManager getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final AthenaUrlManager mInstance = new AthenaUrlManager();
    }

    /**
     * 支付通知地址前缀，调用方直接在后面拼接接口名
     */
    public String getNotifyUrl() {
        // With no notify_url configured, the result is the empty string, not null.
        return ConfigHandler.getInstance().getConfigInfo("notify_url", "");
    }
}
