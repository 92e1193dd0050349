/*
 * Parses JSON text with fastjson, either into this package's JSONObject tree or into an instance
 * of a given class. The typed path first parses to a JSONObject and renames keys declared by
 * @JSONField(name) to field names. It then serializes the tree back to text and lets fastjson bind
 * that text to the class. Parse errors are logged and reported as null instead of being thrown.
 */
package com.elvano.android.framework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.android.framework.util.LogUtils;

import java.lang.reflect.Field;
import java.nio.charset.Charset;

/**
 * JSON 解析，基于 fastjson。解析不了的文本返回 null，不抛异常
 */
public class JsonUtils {

    /**
     * 解析 JSON 对象文本
     *
     * @return 本包的 JSONObject（嵌套对象、数组同样）；null、空串、非对象或解析失败时为 null
     */
    public static JSONObject parseObject(String text) {
        Object value;
        try {
            // OrderedField keeps object keys in document order.
            value = JSON.parse(text, Feature.OrderedField);
        } catch (JSONException e) {
            LogUtils.e("parseObject failed: " + e.getMessage());
            return null;
        }
        if (!(value instanceof com.alibaba.fastjson.JSONObject)) {
            return null;
        }
        // wrap converts the fastjson map and every nested map and list into this package's types,
        // so nested values support this package's getJSONArray.
        return (JSONObject) JSONObject.wrap(value);
    }

    /**
     * 解析为对象，字段上的 @JSONField(name) 指定 JSON 中的键名
     *
     * @return 对象；解析失败时为 null
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        JSONObject json = parseObject(text);
        if (json == null) {
            return null;
        }
        // Renaming edits the tree in place before binding. For example, with a field orderId
        // annotated name "order_id", the object {"order_id":"7"} becomes {"orderId":"7"}, which
        // fastjson then matches by field name.
        renameKeys(json, clazz);
        try {
            // The renamed tree is turned back into text because fastjson's parseObject binds from
            // a string.
            return JSON.parseObject(json.toJSONString(), clazz);
        } catch (JSONException e) {
            LogUtils.e("parseObject " + clazz.getName() + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 解析 UTF-8 字节
     */
    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        // The bytes are decoded as UTF-8 and then take the same path as text input.
        return parseObject(new String(bytes, Charset.forName("UTF-8")), clazz);
    }

    /**
     * 把 @JSONField(name) 指定的键改成字段名，嵌套的对象按字段类型同样处理
     */
    private static void renameKeys(JSONObject json, Class<?> clazz) {
        // Walks the class and its superclasses, stopping before Object, so annotated fields
        // inherited from a parent are renamed too.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JSONField annotation = field.getAnnotation(JSONField.class);
                // An empty name means no rename, and an annotated key that is absent from the
                // object is left alone.
                if (annotation != null && annotation.name().length() > 0
                        && json.containsKey(annotation.name())) {
                    // remove returns the value, so the entry moves to the field name; an existing
                    // entry under the field name is overwritten.
                    json.put(field.getName(), json.remove(annotation.name()));
                }
                Object value = json.get(field.getName());
                // The method recurses only into nested objects whose declared field type is
                // outside java.*, and it uses that type for the nested keys; arrays are not
                // descended into.
                if (value instanceof JSONObject && !field.getType().getName().startsWith("java.")) {
                    renameKeys((JSONObject) value, field.getType());
                }
            }
        }
    }
}
