/*
 * Adds four INTEGER columns to kugou_playlists, each only when missing: is_private, is_custom_pic
 * and pub_type with default 0, and post_state with default 1. hasCustomPicColumn lets other code
 * ask, through the content provider, whether is_custom_pic is exposed, and caches that answer in a
 * static field so the provider is queried once per process.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;
import android.database.Cursor;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.KGProviderContract;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 歌单增加私有、自定义封面等字段
 *
 */
public class AddPrivateToPlaylistOpt extends DatabaseUpgrade {

    public AddPrivateToPlaylistOpt(int version) {
        super("deb28ce1-ce6d-11e9-ac90-f01898251ec1", version);
    }

    public static boolean addPrivateEnabled = true;


    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        if (LogUtils.DEBUG) {
            LogUtils.d("jdoe_sql", "AddPrivateToPlaylistOpt ");
        }

        String[][] intData = {
                {"kugou_playlists", "is_private"},
                {"kugou_playlists", "is_custom_pic"},
                {"kugou_playlists", "pub_type"},
        };

        String[][] zeroJobData = {
                {"kugou_playlists", "post_state"},
        };

        // Each {table, column} pair goes through addColumns, which skips columns already present,
        // so a partly upgraded table gets only the missing ones.
        addColumns(wrapper, intData, "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0 ");
        // post_state alone defaults to 1, so playlists present before the upgrade read 1 there and
        // 0 in the other three columns.
        addColumns(wrapper, zeroJobData, "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 1 ");
    }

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
     * Null until the first call. The cached result then holds for the process, including a false
     * recorded after a failed query.
     */
    public static Boolean customPicColumnCache = null;
    public static boolean hasCustomPicColumn() {
        if (customPicColumnCache == null) {
            boolean globalId = false;
            Cursor cursor = null;
            try {
                // Projecting is_custom_pic either yields a cursor in which getColumnIndex finds
                // it, or throws. A throw is logged, and false is cached.
                cursor = KGCommonApplication.getContext().getContentResolver()
                        .query(KGProviderContract.PLAYLIST_URI, new String[]{"is_custom_pic"}, null, null, null);
                if (cursor != null) {
                    globalId = cursor.getColumnIndex("is_custom_pic") > -1;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            customPicColumnCache = globalId;
        }
        return customPicColumnCache;
    }
}
