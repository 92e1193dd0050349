/*
 * Singleton that answers the plugin's query about the SDK's game type by asking PlatformHandler on
 * every call.
 */
package com.selnovel.framework;

import com.selnovel.bcore.platform.PlatformHandler;

/**
 * 渠道插件查询 SDK 状态
 */
public class AthenaManager {

    private AthenaManager() {
    }

    public static AthenaManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * The JVM initializes this holder, and so creates the single instance, on the first
     * getInstance call.
     */
    private static class InstanceImpl {
        private static final AthenaManager mInstance = new AthenaManager();
    }

    /**
     * 是否辅单机（登录结果带 osdk_ticket）；纯单机（game_type 为 3）时为 false
     */
    public boolean getSingleType() {
        return !PlatformHandler.getInstance().isPureSingle();
    }
}
