/*
 * Adds lyric_user_id and lyric_user_nick_name to lyriclist when missing, each checked and altered
 * separately with no default, so existing rows read NULL.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 歌词用户信息字段处理工具
 */
public class LyricUserColumnsUpgrade extends DatabaseUpgrade {
    private static final String ID = "d9e9c05e-6c6d-11e7-9946-f48e38a6dce6";

    public LyricUserColumnsUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(mDb, "lyriclist", "lyric_user_id")) {
            // SQLite gives the declared type LONG NUMERIC affinity, since the name contains none
            // of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB.
            String str = "ALTER TABLE lyriclist ADD COLUMN lyric_user_id LONG";
            mDb.execSQL(str);
        }
        if (!ColumnUtils.hasColumn(mDb, "lyriclist", "lyric_user_nick_name")) {
            String str = "ALTER TABLE lyriclist ADD COLUMN lyric_user_nick_name TEXT";
            mDb.execSQL(str);
        }
    }
}
