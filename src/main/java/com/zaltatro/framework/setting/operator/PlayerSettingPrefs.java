/*
 * Reads player settings from the player_settings preferences, looking them up through the
 * application context on every call rather than holding them.
 */
package com.zaltatro.framework.setting.operator;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The player's settings, kept on the device.
 */
public class PlayerSettingPrefs {
    private static final PlayerSettingPrefs instance = new PlayerSettingPrefs();

    public static PlayerSettingPrefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    /** How the avatar card shows on the player: 0 off, 1 on top of the lyric. */
    public int getAvatarCardMode() {
        // 0 (off) until a mode is stored.
        return prefs().getInt("avatar_card_mode", 0);
    }
}
