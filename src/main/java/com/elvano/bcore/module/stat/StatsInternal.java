/*
 * Singleton reporter that sends one event per call as a POST to stats_url from the global config.
 * When that URL is empty or unset, the event is dropped with a warning. Caller data is copied in
 * first, so the three fixed fields event_id, desc and content overwrite any same-named keys in it.
 */
package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 内部统计，事件及其数据 POST 到全局配置 stats_url
 */
public class StatsInternal {

    private StatsInternal() {
    }

    public static StatsInternal getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final StatsInternal mInstance = new StatsInternal();
    }

    /**
     * 上报一个事件
     *
     * @param eventId 事件名称
     * @param desc    描述
     * @param content 内容
     * @param data    附加数据，可为 null
     */
    public void report(final String eventId, String desc, String content, Map<String, String> data) {
        String url = ConfigHandler.getInstance().getConfigInfo("stats_url", "");
        if (TextUtils.isEmpty(url)) {
            BCoreLog.w("stats url is empty, report dropped: " + eventId);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (data != null) {
            // Copied before the fixed fields, so a key such as "desc" in data is replaced below.
            params.putAll(data);
        }
        // Null arguments are sent as "" so every report carries all three keys.
        params.put("event_id", eventId == null ? "" : eventId);
        params.put("desc", desc == null ? "" : desc);
        params.put("content", content == null ? "" : content);
        BCoreLog.v("stats report: " + params);
        // A new BCoreHttp is created for each report. The server's reply is only logged, and
        // nothing here retries.
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, url, params, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                BCoreLog.v("stats report " + eventId + ": " + result);
            }
        });
    }
}
