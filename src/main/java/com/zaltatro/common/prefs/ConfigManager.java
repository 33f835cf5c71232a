/*
 * Reads and writes the user's app switches in the private "config_prefs" file through one shared
 * instance. getInstance rebuilds that instance whenever the application context differs from the
 * one it was made with, so values always come from the current application's file. Getters fall
 * back to fixed defaults when a key was never written, and setters write with apply.
 */
package com.zaltatro.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The user's switches of the app, in shared preferences.
 */
public class ConfigManager {
    /**
     * volatile, so a thread that sees a non-null instance also sees its fully built fields in the
     * double-checked lock below.
     */
    private static volatile ConfigManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("config_prefs", Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance() {
        // Made anew for another application (a new test's).
        Context context = KGCommonApplication.getContext();
        if (instance == null || instance.context != context) {
            synchronized (ConfigManager.class) {
                // Checked again under the lock, so two threads racing past the first test make
                // only one instance.
                if (instance == null || instance.context != context) {
                    instance = new ConfigManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isPushEnabled() {
        // Defaults to on for a user who never changed it.
        return prefs.getBoolean("push_enabled", true);
    }

    public boolean isMessagePushEnabled() {
        return prefs.getBoolean("message_push_enabled", true);
    }

    public boolean isCacheWhileListeningEnabled() {
        return prefs.getBoolean("cache_while_listening", false);
    }

    /** The sound played at start, or "" for none. */
    public String getBootSoundPath() {
        return prefs.getString("boot_sound_path", "");
    }

    public boolean isProgramAppointmentEnabled() {
        return prefs.getBoolean("program_appointment", true);
    }

    public void setProgramAppointmentEnabled(boolean enabled) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value.
        prefs.edit().putBoolean("program_appointment", enabled).apply();
    }

    public boolean isMusicianRemindEnabled() {
        return prefs.getBoolean("musician_remind", true);
    }

    public void setMusicianRemindEnabled(boolean enabled) {
        prefs.edit().putBoolean("musician_remind", enabled).apply();
    }

    public boolean isNewChatOn() {
        return prefs.getBoolean("new_chat_on", true);
    }

    /** The names of the first songs of the queue, as the recent-play entry shows them. */
    public void setQueueString(String queue) {
        prefs.edit().putString("queue_string", queue).apply();
    }

    public String getQueueString() {
        return prefs.getString("queue_string", "");
    }

    public void setWYFEffectEnabled(boolean enabled) {
        prefs.edit().putBoolean("wyf_effect", enabled).apply();
    }

    public boolean isWYFEffectEnabled() {
        return prefs.getBoolean("wyf_effect", false);
    }

    /** The playback notification takes the system's media style. */
    public boolean isUseMediaNotification() {
        return prefs.getBoolean("use_media_notification", false);
    }
}
