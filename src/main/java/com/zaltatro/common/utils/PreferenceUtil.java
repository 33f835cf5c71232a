/*
 * Stores and reads page values in one private preferences file: put picks the typed setter from
 * the value's runtime class, and get reads an int or a string back.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values of the app's pages, in shared preferences.
 */
public class PreferenceUtil {
    private static final String NAME = "kg_preference";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double and null included, is stored as its string form, so 1.5d
            // becomes "1.5" and null becomes "null"; reading such a key with the int get throws
            // ClassCastException.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, yet a get right after put already sees the value
        // in memory.
        editor.apply();
    }

    public static int get(Context context, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
