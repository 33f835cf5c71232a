/*
 * Tests KGDatabaseHelper's schema handling in three ways: upgrading a version-1 file built by hand
 * to version 39 while keeping its rows, creating version 39 directly on a fresh install, and using
 * ColumnUtils to add only columns that are missing. The column probes in AddGlobalIdOpt,
 * AddEditToPlaylistOpt and AddPrivateToPlaylistOpt keep static caches. setUp clears them so each
 * test asks the database again.
 */
package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.framework.database.upgrade.AddEditToPlaylistOpt;
import com.zaltatro.framework.database.upgrade.AddGlobalIdOpt;
import com.zaltatro.framework.database.upgrade.AddPrivateToPlaylistOpt;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KGDatabaseHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // If these caches were not cleared, a probe could answer from a result cached by an
        // earlier test's database.
        AddGlobalIdOpt.globalIdColumnCache = null;
        AddEditToPlaylistOpt.isEditColumnCache = null;
        AddPrivateToPlaylistOpt.customPicColumnCache = null;
    }

    @Test
    public void oldDatabaseIsUpgradedOnceAndKeepsItsRows() {
        // The old file is written at the helper's own path with only BASE_TABLES and version 1. It
        // is closed before any probe runs, so the helper must open it and run every upgrade step.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(KGDatabaseHelper.DB_NAME), null);
        for (String sql : KGDatabaseHelper.BASE_TABLES) {
            old.execSQL(sql);
        }
        old.execSQL("INSERT INTO kugou_playlists (name, type, userAccount, list_create_userid, list_create_listid) VALUES ('mine', 1, 'u1', '7', '8')");
        old.execSQL("INSERT INTO playlistsong (plistid, songid) VALUES (1, 1)");
        old.execSQL("INSERT INTO kugou_songs (hashValue) VALUES ('ABC')");
        old.execSQL("INSERT INTO lyriclist (lyric_id) VALUES (5)");
        old.setVersion(1);
        old.close();

        // The app's probes open the database through its provider, which upgrades it.
        assertTrue(AddGlobalIdOpt.hasGlobalIdColumn());
        assertTrue(AddEditToPlaylistOpt.hasIsEditColumn());
        assertTrue(AddPrivateToPlaylistOpt.hasCustomPicColumn());

        KGDatabaseHelper helper = KGDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getDatabase();
        // The upgrade reaches the same version 39 that a fresh install gets.
        assertEquals(39, db.getVersion());
        // unique_code joins name, userAccount, list_create_userid and list_create_listid with
        // underscores: 'mine', 'u1', '7', '8' become "mine_u1_7_8".
        assertEquals("mine_u1_7_8", query(db, "SELECT unique_code FROM kugou_playlists WHERE _id = 1"));
        // num_of_songs is filled from the single playlistsong row with plistid 1.
        assertEquals("1", query(db, "SELECT num_of_songs FROM kugou_playlists WHERE _id = 1"));
        // hash_std is the lowercase form of hashValue: "ABC" becomes "abc".
        assertEquals("abc", query(db, "SELECT hash_std FROM kugou_songs"));
        assertEquals("4", query(db, "SELECT lyric_audit_status FROM lyriclist"));
        DatabaseWrapper wrapper = new DatabaseWrapper(db);
        assertTrue(ColumnUtils.hasColumn(wrapper, "user_follow_singer", "singer_fans_num"));
        assertTrue(ColumnUtils.hasColumn(wrapper, "friends", "pingyin_name"));
        assertTrue(ColumnUtils.hasColumn(wrapper, "kugou_playlists", "list_sync_user_ids"));

        // A second open runs no step again: the upload status that a step resets stays.
        db.execSQL("UPDATE lyriclist SET lyric_upload_status = 2");
        // Closing makes the next getDatabase reopen the file, which is where a step would run
        // again if the version had not been stored.
        helper.close();
        assertEquals("2", query(helper.getDatabase(), "SELECT lyric_upload_status FROM lyriclist"));
    }

    @Test
    public void freshInstallCreatesTheCurrentSchema() {
        // No file exists here, so the helper builds the current schema directly, and the new
        // tables start empty.
        SQLiteDatabase db = KGDatabaseHelper.getInstance(context).getDatabase();
        assertEquals(39, db.getVersion());
        DatabaseWrapper wrapper = new DatabaseWrapper(db);
        assertTrue(ColumnUtils.hasColumn(wrapper, "kugou_playlists", "unique_code"));
        assertTrue(ColumnUtils.hasColumn(wrapper, "recent_play_statistics", "song_hash"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "kugou_playlists"));
    }

    @Test
    public void columnHelpersAddOnlyWhatIsMissing() {
        // An in-memory database that is used only for the column helpers.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseWrapper wrapper = new DatabaseWrapper(db);
        // hasColumn answers false for a table that does not exist yet, rather than failing.
        assertFalse(ColumnUtils.hasColumn(wrapper, "t", "a"));
        db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, a TEXT)");
        ContentValues values = new ContentValues();
        values.put("a", "kept");
        db.insert("t", null, values);
        // Calling ensureColumn on the existing column a leaves it and its row unchanged. For b,
        // the first call adds it and the second call does nothing, so no duplicate column is
        // attempted.
        ColumnUtils.ensureColumn(wrapper, "t", "a");
        ColumnUtils.ensureColumn(wrapper, "t", "b");
        ColumnUtils.ensureColumn(wrapper, "t", "b");
        assertTrue(ColumnUtils.hasColumn(wrapper, "t", "b"));
        assertEquals("kept", query(db, "SELECT a FROM t"));
        db.close();
    }

    /**
     * Returns the first column of the first row. The query must yield at least one row, since
     * getString after a failed moveToFirst throws. The cursor is closed even then.
     */
    private static String query(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
