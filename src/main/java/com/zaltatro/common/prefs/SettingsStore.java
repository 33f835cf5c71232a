/*
 * Keeps the app's own values, such as install ids, remote-config switches and reader settings, in
 * the private "settings_store" file through one shared instance. getInstance rebuilds the instance
 * when the application context changes, using double-checked locking on a volatile field.
 * Generated ids come from getOrMake, which stores a fresh random value the first time a key is
 * read and returns the stored one afterwards. A few getters, such as the user id and the exit
 * flag, read from elsewhere instead of from the file.
 */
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

    private final Context context;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings_store", Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance() {
        // Made anew for another application (a new test's).
        Context context = KGCommonApplication.getContext();
        if (instance == null || instance.context != context) {
            synchronized (SettingsStore.class) {
                if (instance == null || instance.context != context) {
                    instance = new SettingsStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Whether the user lets the app show notifications of the given kind ("1": messages).
     */
    public boolean isNotifyEnabled(String kind) {
        // The key is built per kind, so kind "1" reads notify_enabled_1. A kind that was never
        // written counts as enabled.
        return prefs.getBoolean("notify_enabled_" + kind, true);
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
     * The signed-in user's id, 0 when nobody is signed in.
     */
    public long getUserId() {
        // Read from EnvironmentUtils, not from this file.
        return com.zaltatro.common.environment.EnvironmentUtils.getUserId();
    }

    /** When the share-library switches were last drawn. */
    public long getPickCheckTime() {
        return prefs.getLong("pick_check_time", 0);
    }

    /**
     * The time is unboxed for the write, so a null argument throws NullPointerException.
     */
    public void setPickCheckTime(Long time) {
        prefs.edit().putLong("pick_check_time", time).apply();
    }

    /**
     * Boxed from a primitive read, so it is never null. It is false when never set.
     */
    public Boolean getShareEnabled() {
        return prefs.getBoolean("share_enabled", false);
    }

    public void setShareEnabled(boolean enabled) {
        prefs.edit().putBoolean("share_enabled", enabled).apply();
    }

    public Boolean getHashUnlimited() {
        return prefs.getBoolean("hash_unlimited", false);
    }

    public void setHashUnlimited(boolean unlimited) {
        prefs.edit().putBoolean("hash_unlimited", unlimited).apply();
    }

    public Boolean getNatProxyEnabled() {
        return prefs.getBoolean("nat_proxy_enabled", false);
    }

    public void setNatProxyEnabled(boolean enabled) {
        prefs.edit().putBoolean("nat_proxy_enabled", enabled).apply();
    }

    public Boolean getP2pUploadEnabled() {
        return prefs.getBoolean("p2p_upload_enabled", false);
    }

    public void setP2pUploadEnabled(boolean enabled) {
        prefs.edit().putBoolean("p2p_upload_enabled", enabled).apply();
    }

    /**
     * The id of this install, made on first use.
     */
    public synchronized String getClientId() {
        // Synchronized with getUuid and getDfid on this instance, so two threads cannot each make
        // and store a different id for the same key.
        return getOrMake("client_id");
    }

    /** The type (1, 2 video, 3 picture) of the startup material the user set. */
    public void setMaterialSelected(long userId, int type) {
        // Stored per user, so user 42 writes commission_material_42 and users do not overwrite
        // each other.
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

    /** The web-page reader's voice person, an index into its list. */
    public int getReaderPersonIndex(int defValue) {
        // defValue is returned when no index was ever saved. The index is not checked against the
        // list's size.
        return prefs.getInt("reader_person_index", defValue);
    }

    public void setReaderPersonIndex(int index) {
        prefs.edit().putInt("reader_person_index", index).apply();
    }

    /** The web-page reader's speed, an index into its list. */
    public int getReaderSpeedIndex(int defValue) {
        return prefs.getInt("reader_speed_index", defValue);
    }

    public void setReaderSpeedIndex(int index) {
        prefs.edit().putInt("reader_speed_index", index).apply();
    }

    private String getOrMake(String key) {
        // Null marks a key that was never written.
        String value = prefs.getString(key, null);
        if (value == null) {
            // A random UUID with its dashes removed gives 32 hex characters. apply makes it
            // visible to the next read at once, before it reaches disk.
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    public void saveYoungModeInfo(String info) {
        // Goes through putString, so it is written with apply like the other setters.
        putString("young_mode_info", info);
    }

    /** The user's setting that silences the mobile-network tip. */
    public boolean isNetworkTipDisabled() {
        return prefs.getBoolean("network_tip_disabled", false);
    }

    /** The version of the follow list the app holds; -1 makes the next load fetch it anew. */
    public void setFollowVersion(long version) {
        prefs.edit().putLong("follow_version", version).apply();
    }

    /** The user is leaving the app: nothing should be shown any more. */
    public boolean isExitApp() {
        // Reads the application's exiting flag; nothing here is stored.
        return KGCommonApplication.isExiting;
    }

    /** For how many days bought songs stay playable (negative: always). */
    public int getCanPlayDays() {
        // Falls back to 30 days when the value was never written.
        return prefs.getInt("can_play_days", 30);
    }
}
