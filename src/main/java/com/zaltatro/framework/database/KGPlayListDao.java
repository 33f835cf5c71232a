/*
 * Reads and writes the playlist table and its song links through the shared database that
 * KGDatabaseHelper returns for the application context. All reads go through one private query
 * helper, which maps the _id, list_id and name columns onto Playlist objects. The public queries
 * only choose the filter and the order. A new playlist and its rows in playlistsong are written in
 * one transaction, so a failure leaves neither behind. updateCloudInfo later stores the ids the
 * cloud gave the playlist.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.app.KGCommonApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist table, kugou_playlists.
 */
public class KGPlayListDao {
    /**
     * Pass this as sortType to order by the weight column.
     */
    public static final int SORT_BY_WEIGHT = 1;

    /**
     * Looked up again on every call, so each method uses whatever database the helper holds at
     * that moment.
     */
    private static SQLiteDatabase getDatabase() {
        return KGDatabaseHelper.getInstance(KGCommonApplication.getContext()).getDatabase();
    }

    /**
     * The playlists of one type, by weight for {@link #SORT_BY_WEIGHT}, else in creation order.
     */
    public static ArrayList<Playlist> queryPlaylists(int type, int sortType) {
        // Any sortType other than SORT_BY_WEIGHT, for example 0 or 2, orders by _id. The type is
        // bound as a string argument, not written into the SQL.
        return query("type = ?", new String[]{String.valueOf(type)}, sortType == SORT_BY_WEIGHT ? "weight" : "_id");
    }

    /**
     * The user's playlists of one type, in creation order.
     */
    public static ArrayList<Playlist> queryUserPlaylists(String userAccount, int type) {
        // Selection arguments are bound as strings, and binding a null throws, so a null
        // userAccount fails here rather than matching nothing.
        return query("userAccount = ? AND type = ?", new String[]{userAccount, String.valueOf(type)}, "_id");
    }

    /**
     * The selection placeholders must match args in number. The result is always a new list, empty
     * when no row matches.
     */
    private static ArrayList<Playlist> query(String selection, String[] args, String orderBy) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        // Only these three columns are fetched, so the positional getters below depend on this
        // order: 0 is _id, 1 is list_id, 2 is name.
        Cursor cursor = getDatabase().query("kugou_playlists", new String[]{"_id", "list_id", "name"},
                selection, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                Playlist playlist = new Playlist();
                playlist.setId(cursor.getInt(0));
                playlist.setPlaylistId(cursor.getInt(1));
                playlist.setPlaylistName(cursor.getString(2));
                playlists.add(playlist);
            }
        } finally {
            // Closed in finally, so the cursor is released even when a getter throws partway
            // through the rows.
            cursor.close();
        }
        return playlists;
    }

    /**
     * Stores a new playlist of the user with its songs (kugou_songs ids); returns its id.
     */
    public static int insertPlaylist(String name, int type, int createType, String userAccount, int listId,
                                     String globalId, List<Integer> songIds) {
        SQLiteDatabase db = getDatabase();
        // The playlist row and its link rows commit together. If any insert throws, endTransaction
        // runs without setTransactionSuccessful and rolls them all back.
        db.beginTransaction();
        try {
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("type", type);
            values.put("create_type", createType);
            values.put("userAccount", userAccount);
            // The creator column gets the same account as the owner.
            values.put("list_create_userid", userAccount);
            values.put("list_id", listId);
            values.put("global_id", globalId);
            values.put("add_date", now);
            values.put("modified_date", now);
            // The count comes from the list as passed. An empty list stores 0 and writes no links;
            // a song id listed twice counts twice and gets two link rows.
            values.put("num_of_songs", songIds.size());
            // insertOrThrow raises an exception instead of returning -1, and that is what lets the
            // transaction roll back. The long row id is narrowed to int.
            int id = (int) db.insertOrThrow("kugou_playlists", null, values);
            for (Integer songId : songIds) {
                ContentValues song = new ContentValues();
                // Each link row ties the new playlist's row id to one song id.
                song.put("plistid", id);
                song.put("songid", songId);
                db.insertOrThrow("playlistsong", null, song);
            }
            // Marks the work to be kept. The return below still passes through finally, where
            // endTransaction commits.
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Records the playlist's ids on the cloud.
     */
    public static void updateCloudInfo(int id, int listId, String globalId) {
        // Only the two cloud columns change. The row is matched by its local _id, and an unknown
        // id changes nothing.
        ContentValues values = new ContentValues();
        values.put("list_id", listId);
        values.put("global_id", globalId);
        getDatabase().update("kugou_playlists", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** The playlists of type, in sortType's order; withSongs is for callers that read their songs next. */
    public static ArrayList<Playlist> getPlaylists(int type, boolean withSongs, int sortType) {
        // The rows come from queryPlaylists, so each Playlist carries only its row id, list id and
        // name.
        return queryPlaylists(type, sortType);
    }
}
