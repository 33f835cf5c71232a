/*
 * Wraps the setting_prefs preferences behind a lazily built singleton, with plain typed getters
 * and setters plus a few named values. Writes go through apply, so later reads see them at once
 * while they reach disk in the background.
 */
package com.zaltatro.framework.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The app's settings, kept in shared preferences.
 */
public class SettingPrefs {
    private static volatile SettingPrefs instance;

    private final SharedPreferences prefs;

    private SettingPrefs(Context context) {
        prefs = context.getSharedPreferences("setting_prefs", Context.MODE_PRIVATE);
    }

    public static SettingPrefs getInstance() {
        // Double-checked on a volatile field; the application context at first use is kept.
        if (instance == null) {
            synchronized (SettingPrefs.class) {
                if (instance == null) {
                    instance = new SettingPrefs(KGCommonApplication.getContext());
                }
            }
        }
        return instance;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The player page's mode, as the user last chose it (the small square cover by default). */
    public com.zaltatro.android.app.player.mode.PlayerModeUtils.Mode getPlayerMode() {
        // The mode is read as an enum constant name, matched case-sensitively by valueOf.
        String name = prefs.getString("player_mode", null);
        try {
            // No stored name, or one that matches no constant, gives Album_SQUARE_SMALL. For
            // example, "Foo" makes valueOf throw IllegalArgumentException, which the catch turns
            // into that default.
            return name == null ? com.zaltatro.android.app.player.mode.PlayerModeUtils.Mode.Album_SQUARE_SMALL
                    : com.zaltatro.android.app.player.mode.PlayerModeUtils.Mode.valueOf(name);
        } catch (IllegalArgumentException e) {
            return com.zaltatro.android.app.player.mode.PlayerModeUtils.Mode.Album_SQUARE_SMALL;
        }
    }

    /** The server's time (seconds) that the app last learnt. */
    public long getServerTime() {
        // 0 when the key is absent.
        return prefs.getLong("server_time", 0);
    }

    /** When (seconds) the app was last updated. */
    public long getLastUpdateTime() {
        // 0 when the key is absent.
        return prefs.getLong("last_update_time", 0);
    }
}
