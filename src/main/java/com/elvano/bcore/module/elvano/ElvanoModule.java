/*
 * Singleton module with one function, getValue. It reads "key" from the params map and looks it up
 * in the global configuration held by ConfigHandler, so it returns whatever was loaded there.
 */
package com.elvano.bcore.module.elvano;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.Map;

/**
 * 模块 "elvano"：按 key 取 SDK 全局配置值（opid、opgameid）
 */
public class ElvanoModule extends BCoreModule {

    private ElvanoModule() {
    }

    public static ElvanoModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final ElvanoModule mInstance = new ElvanoModule();
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        // Any other function name only logs a warning and yields null.
        if ("getValue".equals(funcName)) {
            return getValue(params);
        }
        BCoreLog.w("elvano module has no function " + funcName);
        return null;
    }

    /**
     * @param params {"key": 配置名称}
     * @return 配置值，未配置时为 ""
     */
    public Object getValue(Map<String, Object> params) {
        // A null map or a missing key returns "" without touching the config.
        Object key = params == null ? null : params.get("key");
        if (key == null) {
            return "";
        }
        // Non-string keys are converted with toString, so the number 5 looks up "5". An absent or
        // JSON-null entry falls back to "".
        return ConfigHandler.getInstance().getConfigInfo(key.toString(), "");
    }

    @Override
    public String getModuleName() {
        return "elvano";
    }
}
