/*
 * Counts the songs linked to a playlist row by counting its rows in playlistsong.
 */
package com.zaltatro.framework.database;

import android.database.DatabaseUtils;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Songs of the playlists, table playlistsong.
 */
public class PlaylistSongUtils {

    /**
     * Counts link rows, not distinct songs, so a song linked twice counts twice. An unknown id
     * gives 0.
     */
    public static int getSongCount(int playlistId) {
        return (int) DatabaseUtils.queryNumEntries(KGDatabaseHelper.getInstance(KGCommonApplication.getContext()).getDatabase(),
                "playlistsong", "plistid = ?", new String[]{String.valueOf(playlistId)});
    }

    /** The songs that plug-ins added to playlists; the program ships no plug-ins. */
    public static int getPluginCount() {
        return 0;
    }
}
