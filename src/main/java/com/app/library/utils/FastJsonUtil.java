/*
 * Thin wrappers that serialize objects to JSON and parse JSON into a given class with fastjson.
 */
package com.app.library.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
