/*
 * Singleton module that turns every call into a stats event. The function name becomes the event
 * id, "ba" becomes the description, and the params map, serialized as JSON, becomes the content.
 */
package com.elvano.bcore.module.ba;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.module.stat.StatsInternal;

import org.json.JSONObject;

import java.util.Map;

/**
 * 模块 "ba"：行为分析，函数名即事件名（含 missionBegin、missionEnd），参数以 JSON 作为事件内容上报
 */
public class BaModule extends BCoreModule {

    private BaModule() {
    }

    public static BaModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final BaModule mInstance = new BaModule();
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        // A null params map reports "{}" instead of failing, and nested values are serialized by
        // JSONObject.
        String content = params == null ? "{}" : new JSONObject(params).toString();
        StatsInternal.getInstance().report(funcName, "ba", content, null);
        // Always returns null, whatever happens to the report.
        return null;
    }

    @Override
    public String getModuleName() {
        return "ba";
    }
}
