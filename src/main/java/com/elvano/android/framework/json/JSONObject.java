/*
 * Extends fastjson's object so that parsed trees use this package's object and array types
 * throughout. wrap converts fastjson maps and lists recursively, and getJSONArray runs its result
 * through wrap.
 */
package com.elvano.android.framework.json;

import java.util.List;
import java.util.Map;

/**
 * JSON 对象，基于 fastjson。嵌套的对象和数组也是本包的 JSONObject / JSONArray
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
        // Passing true makes the underlying map ordered, so keys keep their insertion order.
        super(true);
    }

    /**
     * 取数组，键不存在时为 null；值为 JSON 文本时解析后返回
     */
    @Override
    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof String) {
            // A string value is treated as array text and parsed, for example "[1,2]".
            value = com.alibaba.fastjson.JSON.parseArray((String) value);
        }
        // A missing key gives null, which wrap returns unchanged.
        return (JSONArray) wrap(value);
    }

    /**
     * 把 fastjson 的对象、数组（含嵌套）转成本包的类型，其他值原样返回
     */
    public static Object wrap(Object value) {
        // Instances of this package's types are returned as they are, so wrapping an already
        // wrapped tree does not copy it.
        if (value instanceof Map && !(value instanceof JSONObject)) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys are turned into strings with String.valueOf, and each value is wrapped
                // recursively.
                object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return object;
        }
        if (value instanceof List && !(value instanceof JSONArray)) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.add(wrap(item));
            }
            return array;
        }
        return value;
    }
}
