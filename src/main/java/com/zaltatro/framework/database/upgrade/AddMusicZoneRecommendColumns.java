/*
 * Adds sid (INTEGER, default 0), recommend_reason (TEXT) and dynamic_id (LONG, default 0) to
 * musiczone_recommend, each only when the table lacks it. The columns are checked and added one
 * after another, with columnName reused.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * musiczone_recommend 表新增 sid、recommend_reason、dynamic_id 字段
 */
public class AddMusicZoneRecommendColumns extends DatabaseUpgrade {

    public AddMusicZoneRecommendColumns(int version) {
        super("86470000-2361-11e8-9b69-989096b63fa2", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        // 更新musiczone_recommend表
        String columnName = "sid";
        if (!ColumnUtils.hasColumn(wrapper, "musiczone_recommend", columnName)) {
            // DEFAULT 0 gives rows already in the table a sid of 0 instead of NULL.
            String sql = "ALTER TABLE musiczone_recommend ADD COLUMN " + columnName + " INTEGER DEFAULT 0";
            wrapper.execSQL(sql);
        }

        columnName = "recommend_reason";
        if (!ColumnUtils.hasColumn(wrapper, "musiczone_recommend", columnName)) {
            String sql = "ALTER TABLE musiczone_recommend ADD COLUMN " + columnName + " TEXT";
            // With no default, existing rows read NULL in recommend_reason.
            wrapper.execSQL(sql);
        }

        columnName = "dynamic_id";
        if (!ColumnUtils.hasColumn(wrapper, "musiczone_recommend", columnName)) {
            // LONG has NUMERIC affinity in SQLite. With DEFAULT 0, existing rows read 0.
            String sql = "ALTER TABLE musiczone_recommend ADD COLUMN " + columnName + " LONG DEFAULT 0";
            wrapper.execSQL(sql);
        }
    }
}
