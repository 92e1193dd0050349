/*
 * Exposes configuration reads and writes by sending every call to the PlatformConfig singleton, so
 * data stored here and data stored through PlatformConfig are the same. There are two families:
 * key/value access without an SDK id, and the same access scoped by an sdkId. Lookups resolve an
 * SDK name to its id or to its map. What a missing key returns beyond defValue, and whether maps
 * are copied, is up to PlatformConfig.
 */
package com.selnovel.framework.data;

import com.selnovel.bcore.platform.internal.PlatformConfig;

import java.util.Map;

//这个类的方法可以查阅 PlatformConfig
public class SdkConfig {

    private SdkConfig() {
    }

    /**
     * 获取 SdkConfig对象实例【单例】
     *
     * @return 单例
     */
    public static SdkConfig getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final SdkConfig mInstance = new SdkConfig();
    }

    public String getSdkIdByName(String sdkName){
        return PlatformConfig.getInstance().getSdkIdByName(sdkName);
    }

    public Map<String, String> getMapByName(String sdkName){
        return PlatformConfig.getInstance().getMapByName(sdkName);
    }

    public final void setData(String key, String value){
        PlatformConfig.getInstance().setData(key, value);
    }

    public final String getData(String key, String defValue){
        return PlatformConfig.getInstance().getData(key, defValue);
    }

    public final Map<String, String> getMap(){
        return PlatformConfig.getInstance().getMap();
    }

    public final void setMap(Map<String, String> map){
        PlatformConfig.getInstance().setMap(map);
    }

    /**
     * The overloads that take an sdkId address that SDK's entries rather than the ones reached
     * without an id. In setMap below the id comes last, while the others take it first.
     */
    public final void setData(String sdkId, String key, String value){
        PlatformConfig.getInstance().setData(sdkId, key, value);
    }

    public final String getData(String sdkId, String key, String defValue){
        return PlatformConfig.getInstance().getData(sdkId, key, defValue);
    }

    public final Map<String, String> getMap(String sdkId){
        return PlatformConfig.getInstance().getMap(sdkId);
    }

    public final void setMap(Map<String, String> map, String sdkId){
        PlatformConfig.getInstance().setMap(map, sdkId);
    }

    public final Map<String, Map<String, String>> getMaps() {
        return PlatformConfig.getInstance().getMaps();
    }
}
