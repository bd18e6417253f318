/*
 * Collects POST fields in insertion order and serializes them to a JSON string. getParams returns
 * the live map, so later put calls appear in it.
 */
package com.app.library.http.params;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Desc: POST的JSON参数，按放入的顺序输出<br>
 */
public class PostParams {

    private final JSONObject params = new JSONObject(true);

    public void put(String key, Object value) {
        params.put(key, value);
    }

    /**
     * 已放入的参数（按放入顺序），供签名使用
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public String toJson() {
        return params.toJSONString();
    }
}
