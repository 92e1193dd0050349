package com.elvano.android.framework.json;

/**
 * JSON 数组，基于 fastjson。元素中的对象和数组是本包的 JSONObject / JSONArray
 */
public class JSONArray extends com.alibaba.fastjson.JSONArray {

    public JSONArray() {
        super();
    }
}
