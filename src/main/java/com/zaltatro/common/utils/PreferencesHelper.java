/*
 * Wraps one SharedPreferences file for string and JSON values. getInstance opens the file by name
 * on the application context and builds a new wrapper on every call. The constructor also takes
 * any preferences object directly.
 */
package com.zaltatro.common.utils;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes one preferences file.
 */
public class PreferencesHelper {
    private final SharedPreferences prefs;

    public static PreferencesHelper getInstance(String name) {
        return new PreferencesHelper(com.zaltatro.common.app.KGCommonApplication.getContext()
                .getSharedPreferences(name, android.content.Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public PreferencesHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The value as a JSON object, or null when absent or not JSON.
     */
    public JSONObject getJson(String key) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Text that is not a JSON object, such as "[1]" or "abc", throws JSONException here
            // and gives null, the same as a missing key.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public void putString(String key, String value) {
        // apply saves in the background and does not report failure.
        prefs.edit().putString(key, value).apply();
    }
}
