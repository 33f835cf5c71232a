/*
 * Saves and reads the id of the queue's source list in playback_settings, through a singleton that
 * is rebuilt when the application context changes. It uses the same double check as AppSettings.
 */
package com.zaltatro.framework.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Playback settings kept across starts: the id of the list that the queue was played from.
 */
public class PlaybackSettings {
    private static volatile PlaybackSettings instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PlaybackSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("playback_settings", Context.MODE_PRIVATE);
    }

    public static PlaybackSettings getInstance() {
        Context context = KGCommonApplication.getContext();
        if (instance == null || instance.context != context) {
            synchronized (PlaybackSettings.class) {
                if (instance == null || instance.context != context) {
                    instance = new PlaybackSettings(context);
                }
            }
        }
        return instance;
    }

    public void saveListId(long id) {
        // apply makes the id readable at once while writing it to disk in the background.
        prefs.edit().putLong("list_id", id).apply();
    }

    public long getListId() {
        // 0 when no id was ever saved, so an absent id looks the same as a saved 0.
        return prefs.getLong("list_id", 0);
    }
}
