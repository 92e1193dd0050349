/*
 * Key strings for global config lookups such as PlatformConfig.getData.
 */
package com.selnovel.framework;

/**
 * 全局配置项名称
 */
public class AthenaPublicVariables {
    public static final String GAME_ID = "osdk_game_id";
    public static final String EXT = "extend";
}
