/*
 * Sends a plugin request through a new BCoreHttp and passes the response body to the callback as a
 * JSONObject; a body that fails to parse is replaced by an empty object.
 */
package com.selnovel.framework;

import com.elvano.bcore.base.BCoreHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 渠道插件用的 HTTP 请求，经 BCoreHttp 发送，结果转为 JSONObject
 */
public class AthenaHttpApi {

    /**
     * send maps these constants by name through valueOf, so each one needs a BCoreHttpMethod
     * constant with the same name.
     */
    public enum AthenaHttpMethod {
        POST
    }

    public void send(AthenaHttpMethod method, String url, Map<String, String> params,
                     final IHttpRequestJsonCallBack callBack) {
        BCoreHttp.BCoreHttpMethod httpMethod = BCoreHttp.BCoreHttpMethod.valueOf(method.name());
        new BCoreHttp().send(httpMethod, url, params, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                callBack.callBack(json);
            }
        });
    }
}
