/*
 * Adds the INTEGER column lyric_make_module to lyriclist when it is missing. Because no default is
 * given, existing rows read NULL in it.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * lyriclist 表新增 lyric_make_module 字段
 */
public class AddLyricMakeModuleColumn extends DatabaseUpgrade {

    public AddLyricMakeModuleColumn(int version) {
        super("bff55866-1866-11e8-bdd7-60030891d77e", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        // The check lets the upgrade run twice without error, since SQLite rejects adding a column
        // that already exists.
        if (!ColumnUtils.hasColumn(wrapper, "lyriclist", "lyric_make_module")) {
            String sql = "ALTER TABLE lyriclist ADD COLUMN lyric_make_module INTEGER";
            wrapper.execSQL(sql);
        }
    }
}
