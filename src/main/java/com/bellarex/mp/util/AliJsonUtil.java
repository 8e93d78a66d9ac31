/*
 * Thin static wrappers over fastjson's JSON class that turn JSON text into a class, a generic
 * type, a list or a map, and turn objects back into JSON text.
 */
package com.bellarex.mp.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * fastjson 解析工具
 */
public class AliJsonUtil {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T parseObject(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * fastjson's JSONObject is itself a Map<String, Object>, so the parsed object is returned as
     * it is.
     */
    public static Map<String, Object> parseMapKey(String json) {
        return JSON.parseObject(json);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
