/*
 * Collects form body parameters in insertion order; getBodyParams returns the map itself, which
 * BCoreHttp encodes in that order.
 */
package com.elvano.android.framework.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数，按加入的顺序发送
 */
public class RequestParams {
    private final Map<String, String> mBodyParams = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        // Adding the same name twice replaces its value but keeps the name's first position.
        mBodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return mBodyParams;
    }

    @Override
    public String toString() {
        return mBodyParams.toString();
    }
}
