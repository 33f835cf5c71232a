/*
 * Converts between JSON and objects with one shared Gson. Unlike JsonUtil, fromJson turns every
 * exception into null, and it returns a plain Object that the caller must cast.
 */
package com.zaltatro.fanxing.allinone.utils;

import com.google.gson.Gson;

/**
 * JSON to object with Gson; bad input gives null.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static Object fromJson(String json, Class<?> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
