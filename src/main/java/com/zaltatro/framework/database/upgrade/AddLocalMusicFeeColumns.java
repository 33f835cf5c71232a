/*
 * Adds display and display_rate to localmusic_fee_status, each only when the table lacks it. Rows
 * present before the upgrade read 0 in both.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 增加本地音乐列表fee字段
 */
public class AddLocalMusicFeeColumns extends DatabaseUpgrade {

    public AddLocalMusicFeeColumns(int version) {
        super("bdb2ccb3-d07f-11e9-aa0e-f01898251ec1", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        String[][] integerData = {
                {"localmusic_fee_status", "display"},
                {"localmusic_fee_status", "display_rate"},
        };
        // The declared type "TEXT INTEGER" contains INT, so under SQLite's affinity rules both
        // columns get INTEGER affinity.
        addColumns(wrapper, integerData, "ALTER TABLE %1$s ADD COLUMN %2$s TEXT INTEGER default 0");
    }

    /**
     * Each {table, column} pair fills %1$s and %2$s. hasColumn guards the ALTER, since SQLite
     * rejects a duplicate column name.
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
