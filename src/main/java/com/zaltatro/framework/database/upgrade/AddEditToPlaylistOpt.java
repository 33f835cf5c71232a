/*
 * Recounts the songs of each playlist and stores the count in kugou_playlists.num_of_songs, then
 * adds the integer columns is_edit, is_delete and is_drop (default 0) and the text column
 * owner_global_id to kugou_playlists. onUpgrade runs the recount first, one UPDATE per playlist
 * returned by queryPlaylists(1, 2), and then passes both column lists to addColumns, which skips
 * any column the table already has. hasIsEditColumn lets other code ask, through the content
 * provider rather than the wrapper, whether is_edit exists, and keeps that answer in a static
 * cache.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;
import android.database.Cursor;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.KGProviderContract;
import com.zaltatro.framework.database.PlaylistSongUtils;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 歌单增加可编辑、可删除等字段
 *
 */
public class AddEditToPlaylistOpt extends DatabaseUpgrade {

    public AddEditToPlaylistOpt(int version) {
        super("2f90ec40-0478-11ea-abb9-f01898251ec1", version);
    }

    public static boolean addEditEnabled = true;


    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {

        //重新填充歌单的歌曲数量
        ArrayList<Playlist> currentPlaylist = KGPlayListDao.queryPlaylists(1, 2);

        if (LogUtils.DEBUG) {
            LogUtils.d("jdoe_sql", "sql " + "UPDATE kugou_playlists SET %1$s = %2$d WHERE kugou_playlists._id = %3$d"+", size:"+currentPlaylist.size());
        }
        for (Playlist playlist : currentPlaylist) {
            int size = PlaylistSongUtils.getSongCount(playlist.getId());
            // Locale.CHINA fixes how %2$d and %3$d print, so the digits do not depend on the
            // device locale. For example, id 7 with 12 songs gives "UPDATE kugou_playlists SET
            // num_of_songs = 12 WHERE kugou_playlists._id = 7".
            final String sql = String.format(Locale.CHINA, "UPDATE kugou_playlists SET %1$s = %2$d WHERE kugou_playlists._id = %3$d", "num_of_songs", size,
                    playlist.getId());
            if (LogUtils.DEBUG) {
                LogUtils.d("jdoe_sql", "sql " + sql);
            }
            wrapper.execSQL(sql);
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("jdoe_sql", "AddEditToPlaylistOpt ");
        }
        String[][] intData = {
                {"kugou_playlists", "is_edit"},
                {"kugou_playlists", "is_delete"},
                {"kugou_playlists", "is_drop"},
        };

        String[][] textData = {
                {"kugou_playlists", "owner_global_id"},
        };
        addColumns(wrapper, intData, "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0 ");
        addColumns(wrapper, textData, "ALTER TABLE %1$s ADD COLUMN %2$s TEXT ");

    }

    /**
     * Each row of arr is {table, column}, filled into the pattern as %1$s and %2$s. hasColumn is
     * checked first because SQLite rejects ADD COLUMN for a name the table already has, so a
     * repeated run adds only what is missing.
     */
    public void addColumns(DatabaseWrapper wrapper, String[][] arr, String sqlPattern) {
        for (String[] nameArr : arr) {
            String tableName = nameArr[0];
            String columnName = nameArr[1];

            if (!ColumnUtils.hasColumn(wrapper, tableName, columnName)) {
                String sql = String.format(sqlPattern, tableName, columnName);
                wrapper.execSQL(sql);
            }
        }
    }

    /**
     * Null means not yet checked. After the first call this holds the answer for the rest of the
     * process, including a false recorded when the query threw.
     */
    public static Boolean isEditColumnCache = null;
    public static boolean hasIsEditColumn() {
        if (isEditColumnCache == null) {
            boolean isEdit = false;
            Cursor cursor = null;
            try {
                // The projection asks for is_edit. If the query throws, as it may when the column
                // is absent, the error is logged and false is cached. On success, getColumnIndex
                // confirms the column is in the returned cursor.
                cursor = KGCommonApplication.getContext().getContentResolver()
                        .query(KGProviderContract.PLAYLIST_URI, new String[]{"is_edit"}, null, null, null);
                if (cursor != null) {
                    isEdit = cursor.getColumnIndex("is_edit") > -1;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            isEditColumnCache = isEdit;
        }
        return isEditColumnCache;
    }
}
