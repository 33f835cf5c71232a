/*
 * Reads the compact-notification flag from the app_settings preferences through a lazily made
 * singleton bound to the application context.
 */
package com.zaltatro.framework.setting.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * App-wide display settings: whether the playback notification takes its compact form.
 */
public class AppSettings {
    private static volatile AppSettings instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance() {
        Context context = KGCommonApplication.getContext();
        // The instance is rebuilt whenever the application context differs from the one it holds,
        // so a new context gets its own instance. The second check inside the lock stops two
        // threads from both building one.
        if (instance == null || instance.context != context) {
            synchronized (AppSettings.class) {
                if (instance == null || instance.context != context) {
                    instance = new AppSettings(context);
                }
            }
        }
        return instance;
    }

    public boolean isCompactNotifyMode() {
        // False until the key is written.
        return prefs.getBoolean("compact_notify_mode", false);
    }
}
