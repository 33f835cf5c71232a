/*
 * Adds a TEXT song_sync_user_ids column to playlistsong and a TEXT list_sync_user_ids column to
 * the playlists table, each guarded by ColumnUtils.hasColumn. Right after each ALTER, every
 * existing row is set to the empty string. Old rows therefore read "", while rows inserted later
 * without a value get NULL, since no default is declared.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class SyncUserIdsColumnsUpgrade extends DatabaseUpgrade {
    private static final String ID = "64f5d93a-349c-11e7-a24f-f48e38a6dce6";

    public SyncUserIdsColumnsUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        // The song column is added before the playlist column; the two helpers work on separate
        // tables.
        addPlaylistSongSyncUserIdsColumn(mDb);
        addPlaylistSyncUserIdsColumn(mDb);
    }

    private void addPlaylistSongSyncUserIdsColumn(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(
                mDb,
                "playlistsong",
                "song_sync_user_ids")) {
            String str = "ALTER TABLE playlistsong"
                    + " ADD COLUMN song_sync_user_ids"
                    + " TEXT";
            mDb.execSQL(str);

            // A failing update is logged and not rethrown, so the playlists table is still
            // processed; the ALTER above is outside this try.
            try {
                ContentValues values = new ContentValues();
                values.put("song_sync_user_ids", "");
                mDb.update("playlistsong", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    private void addPlaylistSyncUserIdsColumn(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(
                mDb,
                "kugou_playlists",
                "list_sync_user_ids")) {
            String str = "ALTER TABLE kugou_playlists"
                    + " ADD COLUMN list_sync_user_ids"
                    + " TEXT";
            mDb.execSQL(str);

            // Same handling for the playlists table; a failure here is likewise only logged.
            try {
                ContentValues values = new ContentValues();
                values.put("list_sync_user_ids", "");
                mDb.update("kugou_playlists", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }
}
