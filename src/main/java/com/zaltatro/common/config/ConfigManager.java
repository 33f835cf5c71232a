/*
 * A singleton that reads remote-configuration values from the private SharedPreferences file
 * remote_config. getString is the single read path; the numeric getters parse its text and fall
 * back when parsing fails.
 */
package com.zaltatro.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The app's remote configuration, kept on the device; a key that was never delivered reads as
 * empty.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on every call. The platform keeps one SharedPreferences instance per file name
        // in a process, so repeated lookups share its cache.
        return KGCommonApplication.getContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    /** The number under the key, or 0 when it is missing or no number. */
    public float getFloat(String key) {
        try {
            // A stored 0.25 gives 0.25f; stored text such as abc throws NumberFormatException and
            // ends in the catch.
            return Float.parseFloat(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getFloat(ConfigKey key) {
        return getFloat(key.name);
    }

    public int getInt(ConfigKey key, int defValue) {
        return getInt(key.name, defValue);
    }

    public int getInt(String key, int defValue) {
        try {
            // Integer.parseInt accepts whole numbers only: a stored 12 gives 12, while 1.5 or abc
            // returns defValue.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
