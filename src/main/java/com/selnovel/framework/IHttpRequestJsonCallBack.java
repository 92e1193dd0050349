package com.selnovel.framework;

import org.json.JSONObject;

/**
 * AthenaHttpApi 请求结果回调
 */
public interface IHttpRequestJsonCallBack {
    /**
     * @param json 服务器返回的 JSON，请求失败或无法解析时为空对象，不为 null
     */
    void callBack(JSONObject json);
}
