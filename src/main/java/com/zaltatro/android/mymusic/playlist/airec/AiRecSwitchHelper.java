/*
 * Saves each AI recommendation switch in SettingsStore as "1" or "0" under ai_rec_switch_ followed
 * by the type, for example ai_rec_switch_2.
 */
package com.zaltatro.android.mymusic.playlist.airec;

import com.zaltatro.common.prefs.SettingsStore;

/**
 * Keeps the switches of the AI recommendations, by switch type.
 */
public class AiRecSwitchHelper {

    public static void onSwitchChanged(int type, boolean on) {
        SettingsStore.getInstance().putString("ai_rec_switch_" + type, on ? "1" : "0");
    }
}
