/*
 * Versions are stored as strings keyed gift_res_version_<type> in the settings store. getVersion
 * parses them and returns 0 for a missing value or one that won't parse, such as "12a".
 */
package com.zaltatro.android.app.minigame.gift.config;

import com.zaltatro.common.prefs.SettingsStore;

/**
 * The gift resources kept on the phone: their version per resource type (0 when none yet).
 */
public class GiftConfig {
    private static final GiftConfig INSTANCE = new GiftConfig();

    public static GiftConfig getInstance() {
        return INSTANCE;
    }

    public long getVersion(int type) {
        try {
            return Long.parseLong(SettingsStore.getInstance().getString("gift_res_version_" + type, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
