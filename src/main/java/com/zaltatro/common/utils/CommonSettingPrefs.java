/*
 * Keeps common settings in the common_setting_prefs preferences through one lazily created
 * instance.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Common settings of every process, in shared preferences.
 */
public class CommonSettingPrefs {
    /**
     * volatile, so other threads see the instance only after it is fully built by the
     * double-checked lock in getInstance.
     */
    private static volatile CommonSettingPrefs instance;

    private final SharedPreferences prefs;

    private CommonSettingPrefs(Context context) {
        prefs = context.getSharedPreferences("common_setting_prefs", Context.MODE_PRIVATE);
    }

    public static CommonSettingPrefs getInstance() {
        if (instance == null) {
            synchronized (CommonSettingPrefs.class) {
                if (instance == null) {
                    // Built from the application context, so getInstance needs no caller context.
                    instance = new CommonSettingPrefs(KGCommonApplication.getContext());
                }
            }
        }
        return instance;
    }

    public long getLong(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        // apply() updates memory at once and writes to disk later.
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
