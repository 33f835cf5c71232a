/*
 * Writes the song-table upgrade flags to songs_update_prefs through a singleton built with the
 * application context on first use.
 */
package com.zaltatro.framework.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * State of the song table's upgrades, kept in shared preferences.
 */
public class KugouSongsUpdatePrefs {
    private static volatile KugouSongsUpdatePrefs instance;

    private final SharedPreferences prefs;

    private KugouSongsUpdatePrefs(Context context) {
        prefs = context.getSharedPreferences("songs_update_prefs", Context.MODE_PRIVATE);
    }

    public static KugouSongsUpdatePrefs getInstance() {
        // Double-checked locking on a volatile field: only the first caller builds the instance,
        // and the context of that moment is kept for good.
        if (instance == null) {
            synchronized (KugouSongsUpdatePrefs.class) {
                if (instance == null) {
                    instance = new KugouSongsUpdatePrefs(KGCommonApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Whether the songs' hash_std column was added and filled.
     */
    public void setHasHashSTD(boolean hasHashStd) {
        // apply updates the in-memory value at once and writes to disk in the background, so the
        // call does not block.
        prefs.edit().putBoolean("has_hash_std", hasHashStd).apply();
    }
}
