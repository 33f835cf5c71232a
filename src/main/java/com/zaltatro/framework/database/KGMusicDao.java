/*
 * Rewrites the normalised hash column of every song row as SQLite's lower() of its hash column,
 * through the caller's wrapper, and leaves a null hash as null.
 */
package com.zaltatro.framework.database;

import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * The song table, kugou_songs.
 */
public class KGMusicDao {

    /**
     * Fills hash_std, the lower-case form of each song's hash.
     */
    public static void updateHashStd(DatabaseWrapper wrapper) {
        wrapper.execSQL("UPDATE kugou_songs SET hash_std = lower(hashValue)");
    }
}
