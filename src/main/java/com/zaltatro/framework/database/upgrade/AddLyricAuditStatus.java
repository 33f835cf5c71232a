/*
 * Adds lyric_audit_status to lyriclist if absent, then sets it from lyric_id: 4 where lyric_id is
 * above 0, and 1 where it is 0.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;
import com.zaltatro.common.utils.LogUtils;

/**
 * 新增歌词审核状态字段
 */

public class AddLyricAuditStatus extends DatabaseUpgrade {

    public AddLyricAuditStatus(int version) {
        super("e30b6beb-a5a7-11e7-b202-60030891d77e", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        if (!ColumnUtils.hasColumn(wrapper, "lyriclist", "lyric_audit_status")) {
            String sql = "ALTER TABLE lyriclist ADD COLUMN lyric_audit_status INTEGER";
            wrapper.execSQL(sql);
        }

        // These updates run even when the column already existed, so earlier status values are
        // overwritten. Rows with a negative or NULL lyric_id match neither WHERE clause and keep
        // their value. Errors are logged and swallowed, so the upgrade still completes.
        try {
            // lyric_id 大于 0 的歌词
            ContentValues values = new ContentValues();
            values.put("lyric_audit_status", 4);
            wrapper.update("lyriclist", values, "lyric_id > ?", new String[]{"0"});

            // lyric_id 等于 0 的歌词
            values = new ContentValues();
            values.put("lyric_audit_status", 1);
            wrapper.update("lyriclist", values, "lyric_id = ?", new String[]{"0"});
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
