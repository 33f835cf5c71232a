/*
 * Adds TEXT pingyin_name and pingyin_name_simple columns to friends and to user_follow_singer.
 * That makes four guarded ALTERs in all, each skipped when ColumnUtils.hasColumn finds the column.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 拼音字段处理工具
 */
public class PinyinColumnsUpgrade extends DatabaseUpgrade {
    private static final String ID = "9c3760cc-349b-11e7-a24f-f48e38a6dce6";

    public PinyinColumnsUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        // friends is done before user_follow_singer; the two helpers touch separate tables and
        // share nothing.
        addFriendsPinyinColumns(mDb);
        addFollowSingerPinyinColumns(mDb);
    }

    private void addFriendsPinyinColumns(DatabaseWrapper mDb) {
        // A friends table created by MessageTablesUpgrade already declares both columns, so these
        // ALTERs apply only to an older table that lacks them.
        if (!ColumnUtils.hasColumn(mDb, "friends", "pingyin_name")) {
            String str = "ALTER TABLE friends ADD COLUMN pingyin_name TEXT ";
            mDb.execSQL(str);
        }
        if (!ColumnUtils.hasColumn(mDb, "friends", "pingyin_name_simple")) {
            String str = "ALTER TABLE friends ADD COLUMN "
                    + "pingyin_name_simple TEXT ";
            mDb.execSQL(str);
        }
    }

    private void addFollowSingerPinyinColumns(DatabaseWrapper mDb) {
        // No default is declared, so existing rows of user_follow_singer read NULL in both new
        // columns.
        if (!ColumnUtils.hasColumn(mDb, "user_follow_singer", "pingyin_name")) {
            String str = "ALTER TABLE user_follow_singer ADD COLUMN pingyin_name TEXT ";
            mDb.execSQL(str);
        }

        if (!ColumnUtils.hasColumn(mDb, "user_follow_singer", "pingyin_name_simple")) {
            String str = "ALTER TABLE user_follow_singer ADD COLUMN pingyin_name_simple TEXT ";
            mDb.execSQL(str);
        }
    }

}
