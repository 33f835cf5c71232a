/*
 * Parses JSON into the given class with one shared Gson. Only JsonSyntaxException, which Gson
 * raises for malformed text or a shape mismatch, becomes null; any other exception reaches the
 * caller.
 */
package com.zaltatro.fanxing.allinone.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON to objects; null for text that isn't the object's JSON.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
