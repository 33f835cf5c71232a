/*
 * Adds album_id (INTEGER, default 0) to music_cloud, and album_name (TEXT) to music_cloud and
 * playlistsong. The integer columns are added first, and each column only when it is missing.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 云盘增加专辑id、专辑名等字段
 */
public class AddMusicCloudAlbumColumns extends DatabaseUpgrade {

    public AddMusicCloudAlbumColumns(int version) {
        super("07d894fa-9a14-11e8-a9d6-784f43a2fb88", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        String[][] integerData = {
                {"music_cloud", "album_id"},
        };

        String[][] textData = {
                {"music_cloud", "album_name"},
                {"playlistsong", "album_name"},
        };

        addColumns(wrapper, integerData, "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0 ");
        // TEXT columns get no default, so rows present before the upgrade read NULL in album_name.
        addColumns(wrapper, textData, "ALTER TABLE %1$s ADD COLUMN %2$s TEXT ");
    }

    /**
     * Each {table, column} pair fills %1$s and %2$s of the pattern. Existing columns are skipped,
     * so a repeated run does not fail on a duplicate name.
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
}
