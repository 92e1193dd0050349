/*
 * Null-safe string conversion, and flattening of one level of a framework JSONObject into a String
 * map.
 */
package com.elvano.bcore.utils;

import com.elvano.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 为 ""，其他为 String.valueOf（JSON 对象、数组为其 JSON 文本）
     */
    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * JSON 对象的第一层转成字符串 Map，值按 toString 转换
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        // Each value goes through toString, so a null value becomes "" and a nested object becomes
        // its text. The json argument itself must not be null.
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            map.put(entry.getKey(), toString(entry.getValue()));
        }
        return map;
    }
}
