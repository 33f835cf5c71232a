/*
 * Adds a TEXT fee_album_id column to five tables in turn: localmusic, playlistsong, downloadtask,
 * recentplay and the playlist operate table. Each helper runs the same steps: it checks the column
 * with ColumnUtils.hasColumn, runs the ALTER when the column is missing, then writes the empty
 * string into that column for every existing row. The column has no default, so the update is what
 * gives old rows "" instead of NULL; rows inserted later without a value still get NULL. A table
 * that already has the column is skipped entirely, including its update.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class FeeAlbumIdColumnsUpgrade extends DatabaseUpgrade {
    private static final String ID = "e8c5b0ce-349b-11e7-a24f-f48e38a6dce6";

    public FeeAlbumIdColumnsUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        // Each helper reads and alters only its own table, and the helpers share no state.
        addLocalMusicFeeAlbumIdColumn(mDb);
        addPlaylistSongFeeAlbumIdColumn(mDb);
        addDownloadTaskFeeAlbumIdColumn(mDb);
        addRecentPlayFeeAlbumIdColumn(mDb);
        addPlaylistOperateFeeAlbumIdColumn(mDb);
    }

    private void addLocalMusicFeeAlbumIdColumn(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(mDb, "localmusic", "fee_album_id")) {
            String str = "ALTER TABLE localmusic ADD COLUMN fee_album_id TEXT";
            mDb.execSQL(str);

            // A failed update is logged and swallowed, which leaves that table's old rows NULL
            // while the remaining helpers still run; the ALTER above is outside the try.
            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                mDb.update("localmusic", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    private void addPlaylistSongFeeAlbumIdColumn(DatabaseWrapper mDb) {
        // Same pattern for playlistsong; the check, the ALTER and the update all name that one
        // table.
        if (!ColumnUtils.hasColumn(mDb, "playlistsong", "fee_album_id")) {
            String str = "ALTER TABLE playlistsong ADD COLUMN fee_album_id TEXT";
            mDb.execSQL(str);

            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                mDb.update("playlistsong", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    private void addDownloadTaskFeeAlbumIdColumn(DatabaseWrapper mDb) {
        // Same steps as the localmusic helper, applied to downloadtask.
        if (!ColumnUtils.hasColumn(mDb, "downloadtask",
                "fee_album_id")) {
            String str = "ALTER TABLE downloadtask ADD COLUMN fee_album_id TEXT";
            mDb.execSQL(str);

            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                mDb.update("downloadtask", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    private void addRecentPlayFeeAlbumIdColumn(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(mDb, "recentplay", "fee_album_id")) {
            String str = "ALTER TABLE recentplay ADD COLUMN fee_album_id TEXT";
            mDb.execSQL(str);

            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                mDb.update("recentplay", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    private void addPlaylistOperateFeeAlbumIdColumn(DatabaseWrapper mDb) {
        // Same steps again for the playlist operate table, the last of the five.
        if (!ColumnUtils.hasColumn(mDb, "kugou_playlist_operate",
                "fee_album_id")) {
            String str = "ALTER TABLE kugou_playlist_operate ADD COLUMN fee_album_id TEXT";
            mDb.execSQL(str);

            try {
                ContentValues values = new ContentValues();
                values.put("fee_album_id", "");
                mDb.update("kugou_playlist_operate", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

}
