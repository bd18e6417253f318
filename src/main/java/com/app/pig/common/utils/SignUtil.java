/*
 * Builds the request signature from PostParams and relies on PassWordUtil for the final hash.
 */
package com.app.pig.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.library.http.params.PostParams;

import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * 请求签名：除sign外的参数按键名排序，拼成key=value&key=value（跳过null值），取32位小写MD5
     */
    public static String postSign(PostParams params) {
        JSONObject json = JSON.parseObject(params.toJson());
        // TreeMap sorts the keys in natural String order, such as pageNo, then pageSize, then
        // phone, so the signature does not depend on insertion order.
        Map<String, Object> sorted = new TreeMap<>(json);
        // Removing sign means params that already hold a signature produce the same result.
        sorted.remove("sign");
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return PassWordUtil.getMD5(builder.toString());
    }
}
