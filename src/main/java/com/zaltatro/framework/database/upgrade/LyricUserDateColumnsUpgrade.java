/*
 * Adds an INTEGER lyric_user_date column and a TEXT lyric_user_nick_avatar column to lyriclist,
 * each only when ColumnUtils.hasColumn reports it missing; upgrade just delegates to the one
 * helper.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 歌词用户信息字段处理工具
 */
public class LyricUserDateColumnsUpgrade extends DatabaseUpgrade {
    private static final String ID = "4aa60cab-8c81-11e7-b1dc-9801a7a57529";

    public LyricUserDateColumnsUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        addLyricUserDateColumns(mDb);
    }

    private void addLyricUserDateColumns(DatabaseWrapper mDb) {
        // Neither column declares a default, so rows already in lyriclist read NULL for both after
        // the upgrade.
        if (!ColumnUtils.hasColumn(mDb, "lyriclist", "lyric_user_date")) {
            String str = "ALTER TABLE lyriclist ADD COLUMN lyric_user_date INTEGER";
            mDb.execSQL(str);
        }
        if (!ColumnUtils.hasColumn(mDb, "lyriclist", "lyric_user_nick_avatar")) {
            String str = "ALTER TABLE lyriclist ADD COLUMN lyric_user_nick_avatar TEXT";
            mDb.execSQL(str);
        }
    }
}
