/*
 * Prepares a unique_code key in three dependent steps. First it adds two TEXT hash columns to the
 * playlist operate table. Next it makes sure the playlists table has unique_code, rebuilding the
 * table when it does not. Last it recomputes unique_code for every playlist row, and the rebuilt
 * table declares that column case-insensitively unique with ON CONFLICT IGNORE.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class PlaylistUniqueCodeUpgrade extends DatabaseUpgrade {
    private static final String ID = "4b25c43e-349c-11e7-a24f-f48e38a6dce6";

    public PlaylistUniqueCodeUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        addHashValueColumns(mDb);
        ensureUniqueCodeColumn(mDb);
        // Must follow ensureUniqueCodeColumn, since the UPDATE names unique_code and fails on a
        // table without it.
        rebuildUniqueCode(mDb);
    }

    /**
     * 用 name、userAccount、list_create_userid、list_create_listid 重新生成 unique_code
     */
    private void rebuildUniqueCode(DatabaseWrapper mDb) {
        // || yields NULL if any part is NULL, giving a NULL code that never collides. When two
        // rows build the same code under the rebuilt table's NOCASE constraint, for example
        // Fav_u1_7_3 and fav_u1_7_3, IGNORE skips the row updated second, and that row keeps its
        // old value.
        String str = "UPDATE kugou_playlists SET unique_code" +
                "=name||'_'||userAccount||'_'||" +
                "list_create_userid||'_'||list_create_listid";
        mDb.execSQL(str);
    }

    private void addHashValueColumns(DatabaseWrapper mDb) {
        String str;
        // Existing rows are then set to "" inside a try, so they read the empty string rather than
        // NULL; h320HashValue below repeats this.
        if (!ColumnUtils.hasColumn(mDb, "kugou_playlist_operate", "sqHashValue")) {
            str = "ALTER TABLE kugou_playlist_operate ADD COLUMN sqHashValue TEXT";
            mDb.execSQL(str);

            try {
                ContentValues values = new ContentValues();
                values.put("sqHashValue", "");
                mDb.update("kugou_playlist_operate", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (!ColumnUtils.hasColumn(mDb, "kugou_playlist_operate",
                "h320HashValue")) {
            str = "ALTER TABLE kugou_playlist_operate ADD COLUMN h320HashValue TEXT";
            mDb.execSQL(str);

            try {
                ContentValues values = new ContentValues();
                values.put("h320HashValue", "");
                mDb.update("kugou_playlist_operate", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 歌单表中没有 unique_code 字段时，重建歌单表以增加该字段
     */
    private void ensureUniqueCodeColumn(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(mDb, "kugou_playlists", "unique_code")) {
            recreatePlaylistsTable(mDb);
        }
    }

    private void recreatePlaylistsTable(DatabaseWrapper mDb) {
        String str;
        str = "CREATE TABLE IF NOT EXISTS kugou_playlists_temp37 (_id INTEGER PRIMARY KEY AUTOINCREMENT,global_id TEXT,owner_global_id TEXT,multi_periods INTEGER,name TEXT CHECK( name != '' ),type INTEGER,create_type INTEGER,list_id INTEGER DEFAULT 0,weight INTEGER,version INTEGER,add_date INTEGER,modified_date INTEGER,status INTEGER DEFAULT 0, userAccount TEXT,list_type INTEGER DEFAULT 0,list_create_userid TEXT,list_create_listid TEXT,list_create_username TEXT,list_ico TEXT,list_tags TEXT,list_intro TEXT,list_create_version INTEGER,list_create_source INTEGER DEFAULT 1,list_special_id INTEGER DEFAULT 0,list_album_id INTEGER DEFAULT 0,list_create_time INTEGER,list_fav_version INTEGER DEFAULT 0,download_song_num INTEGER DEFAULT 0,list_sort INTEGER DEFAULT 0,is_update_music_lib INTEGER DEFAULT 1,num_of_songs INTEGER DEFAULT -1,list_new_sort  INTEGER DEFAULT -1,post_state  INTEGER DEFAULT 1,pub_type INTEGER DEFAULT 0,is_custom_pic INTEGER DEFAULT 0,is_featured INTEGER DEFAULT 0,is_private INTEGER DEFAULT 0,is_edit INTEGER DEFAULT 0,is_drop INTEGER DEFAULT 0,is_delete INTEGER DEFAULT 0,origin_red_dot TEXT,local_red_dot TEXT, unique_code TEXT, CONSTRAINT unique_code UNIQUE (unique_code COLLATE NOCASE ASC) ON CONFLICT IGNORE);";
        mDb.execSQL(str);
        // SELECT * plus _id fills the columns by position, so the old table must have exactly the
        // new column list minus unique_code, in that order. Each row's _id lands in unique_code,
        // so the values are distinct and IGNORE drops no row.
        mDb.execSQL("INSERT INTO kugou_playlists_temp37 SELECT *, _id FROM kugou_playlists");
        // The old table is dropped only after its rows are copied, and the copy then takes over
        // the name.
        mDb.execSQL("DROP TABLE IF EXISTS kugou_playlists");
        mDb.execSQL("ALTER TABLE kugou_playlists_temp37 RENAME TO kugou_playlists");
    }


}
