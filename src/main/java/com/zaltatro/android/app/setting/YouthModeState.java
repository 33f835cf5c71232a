/*
 * Keeps youth mode in one settings entry: enable writes the encoded PIN, disable writes null, and
 * isEnabled reads the entry back and checks for null.
 */
package com.zaltatro.android.app.setting;

import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.SignatureUtils;

/**
 * Youth mode on this device, as the server last accepted it: on with the digest of its PIN, or
 * off.
 */
public class YouthModeState {
    private static final String KEY_PIN = "youth_mode_pin";

    public static void enable(String pin) {
        SettingsStore.getInstance().putString(KEY_PIN, SignatureUtils.encode(pin));
    }

    public static void disable() {
        SettingsStore.getInstance().putString(KEY_PIN, null);
    }

    public static boolean isEnabled() {
        // Any stored value means on, whatever PIN it encodes; a null read means off.
        return SettingsStore.getInstance().getString(KEY_PIN, null) != null;
    }
}
