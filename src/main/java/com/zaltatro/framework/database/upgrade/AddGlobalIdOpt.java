/*
 * Adds eight TEXT columns, each only if missing: global_id to kugou_playlists, recentplaylist and
 * kugou_playlist_operate, plus origin_red_dot, local_red_dot, multi_periods, is_update_music_lib
 * and num_of_songs to kugou_playlists. If any addition fails, onUpgrade sets globalIdEnabled to
 * false, stores false under environment key 10112 and throws an SQLException, so the code running
 * the upgrade sees it fail. hasGlobalIdColumn answers through the content provider whether
 * global_id is exposed, and caches the result statically.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.KGEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.KGProviderContract;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 歌单增加唯一标识、红点等字段
 *
 */
public class AddGlobalIdOpt extends DatabaseUpgrade {

    public AddGlobalIdOpt(int version) {
        super("16e99761-9960-11e9-ba0c-f01898251ec1", version);
    }
    /**
     * Starts true. onUpgrade sets it to false when adding the columns fails.
     */
    public static boolean globalIdEnabled = true;

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {

        String[][] textData = {
                {"kugou_playlists", "global_id"},//新增唯一标识
                {"recentplaylist", "global_id"},//新增唯一标识
                {"kugou_playlist_operate", "global_id"},//新增唯一标识

                {"kugou_playlists", "origin_red_dot"},
                {"kugou_playlists", "local_red_dot"},
                {"kugou_playlists", "multi_periods"},

                {"kugou_playlists", "is_update_music_lib"},//是否更新音乐库
                {"kugou_playlists", "num_of_songs"},
        };
        // A failure on any of the eight columns lands in this single catch. Columns added before
        // the failing one are not removed here.
        try {
            addColumns(wrapper, textData, "ALTER TABLE %1$s ADD COLUMN %2$s TEXT ");
        } catch (Exception e) {
            globalIdEnabled = false;
            KGEnvironment.getInstance().setBoolean(10112, false);
            if (LogUtils.DEBUG) {
                LogUtils.d("jdoe_sql", "AddGlobalId fail");
            }
            // Only this message reaches the caller; the original exception is neither chained nor,
            // outside debug logging, recorded.
            throw new SQLException("AddGlobalId fail");
        }
    }

    /**
     * Same existence-checked loop as the other upgrades: {table, column} pairs fill %1$s and %2$s,
     * and present columns are skipped.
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
     * Null until the first check. The cached value then holds for the life of the process, and a
     * query that threw is cached as false.
     */
    public static Boolean globalIdColumnCache = null;
    public static boolean hasGlobalIdColumn() {
        if (globalIdColumnCache == null) {
            boolean globalId = false;
            Cursor cursor = null;
            try {
                // A query naming global_id either returns a cursor whose getColumnIndex finds it,
                // or throws. The throw is logged and leaves the answer false.
                cursor = KGCommonApplication.getContext().getContentResolver()
                        .query(KGProviderContract.PLAYLIST_URI, new String[]{"global_id"}, null, null, null);
                if (cursor != null) {
                    globalId = cursor.getColumnIndex("global_id") > -1;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            globalIdColumnCache = globalId;
        }
        return globalIdColumnCache;
    }
}
