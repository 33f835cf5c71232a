package com.zaltatro.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.UUID;

/**
 * Values the app keeps for itself (ids, flags drawn from the remote config), in shared
 * preferences.
 */
public class SettingsStore {
    private static volatile SettingsStore instance;

    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings_store", Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(KGCommonApplication.getContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * The id of this install, made on first use.
     */
    public synchronized String getClientId() {
        String clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", clientId).apply();
        }
        return clientId;
    }

    /** The type (1, 2 video, 3 picture) of the startup material the user set. */
    public void setMaterialSelected(long userId, int type) {
        prefs.edit().putInt("commission_material_" + userId, type).apply();
    }

    /** The id of this install that requests carry as uuid, made on first use. */
    public synchronized String getUuid() {
        return getOrMake("uuid");
    }

    /** The device fingerprint id that requests carry as dfid, made on first use. */
    public synchronized String getDfid() {
        return getOrMake("dfid");
    }

    private String getOrMake(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
