/*
 * Looks up, adds and counts song files in the local library table through the shared database
 * helper. Both lookups go through queryOne, which skips rows flagged is_delete and returns at most
 * one row. The count skips those rows too.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * The local library table, localmusic: one row a song file on the device.
 */
public class LocalMusicDao {

    private static SQLiteDatabase db() {
        return KGDatabaseHelper.getInstance(KGCommonApplication.getContext()).getDatabase();
    }

    public static LocalMusic queryByPath(String path) {
        return queryOne("file_path = ? AND is_delete = 0", path);
    }

    public static LocalMusic queryByHash(String hash) {
        return queryOne("hash_value = ? AND is_delete = 0", hash);
    }

    /**
     * Ordering by _id with a limit of 1 means that when several live rows share a path or a hash,
     * the one with the lowest _id is returned. Returns null when no row matches. The cursor is
     * closed by try-with-resources.
     */
    private static LocalMusic queryOne(String where, String arg) {
        try (Cursor c = db().query("localmusic", new String[]{"_id", "file_path", "display_name", "hash_value"},
                where, new String[]{arg}, null, null, "_id", "1")) {
            return c.moveToFirst() ? new LocalMusic(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)) : null;
        }
    }

    /** Adds a song file; returns its row id. */
    public static long insert(String path, String displayName, String hash) {
        ContentValues values = new ContentValues();
        values.put("file_path", path);
        values.put("display_name", displayName);
        values.put("hash_value", hash);
        // insert returns -1 when the row can't be written; it does not throw.
        return db().insert("localmusic", null, values);
    }

    public static int countLocalKGMusics() {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM localmusic WHERE is_delete = 0", null)) {
            // An empty table gives 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
