/*
 * Singleton module whose report function reads event_id, desc, extra and event_label from the
 * game's params and converts each to a string. It hands them to StatsInternal with extra as the
 * content and event_label as an extra data field.
 */
package com.elvano.bcore.module.stats;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.module.stat.StatsInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块 "stats"：report 上报游戏或插件的统计事件
 */
public class StatsModule extends BCoreModule {

    private StatsModule() {
    }

    public static StatsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final StatsModule mInstance = new StatsModule();
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        // Any other function name logs a warning and returns null.
        if ("report".equals(funcName)) {
            return report(params);
        }
        BCoreLog.w("stats module has no function " + funcName);
        return null;
    }

    /**
     * @param params event_label、event_id、desc、extra
     * @return 已交给上报时为 true
     */
    public Boolean report(Map<String, Object> params) {
        // event_label is always sent, as "" when the game omits it.
        Map<String, String> data = new HashMap<String, String>();
        data.put("event_label", value(params, "event_label"));
        StatsInternal.getInstance().report(value(params, "event_id"), value(params, "desc"),
                value(params, "extra"), data);
        // Returns true as soon as the event is handed over, even when StatsInternal drops it for
        // lack of a stats_url.
        return true;
    }

    private String value(Map<String, Object> params, String key) {
        // A null map or missing key gives "". Other values use toString, so 12 becomes "12".
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : value.toString();
    }

    @Override
    public String getModuleName() {
        return "stats";
    }
}
