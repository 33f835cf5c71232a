/*
 * Adds the TEXT columns stat, user_extra_info and recommend_reason to musiczone, each only when
 * missing. A single columnName variable is reassigned between the three checks.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * musiczone 表新增 stat、user_extra_info、recommend_reason 字段
 */
public class AddMusicZoneColumns extends DatabaseUpgrade {

    public AddMusicZoneColumns(int version) {
        super("073314c2-25ba-11e8-8b53-989096b63fa2", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        // 更新musiczone表
        String columnName = "stat";
        // Each column is checked on its own, so a table that already has some of them gets only
        // the rest. Rows present before the upgrade hold NULL in every new column.
        if (!ColumnUtils.hasColumn(wrapper, "musiczone", columnName)) {
            String sql = "ALTER TABLE musiczone ADD COLUMN " + columnName + " TEXT";
            wrapper.execSQL(sql);
        }

        columnName = "user_extra_info";
        if (!ColumnUtils.hasColumn(wrapper, "musiczone", columnName)) {
            String sql = "ALTER TABLE musiczone ADD COLUMN " + columnName + " TEXT";
            wrapper.execSQL(sql);
        }

        columnName = "recommend_reason";
        if (!ColumnUtils.hasColumn(wrapper, "musiczone", columnName)) {
            String sql = "ALTER TABLE musiczone ADD COLUMN " + columnName + " TEXT";
            wrapper.execSQL(sql);
        }
    }
}
