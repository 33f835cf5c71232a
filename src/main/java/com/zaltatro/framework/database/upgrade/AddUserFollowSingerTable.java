/*
 * Adds an add_time column to userinfo_relation and sets it to 0 on existing rows, then creates the
 * user_follow_singer table if it does not exist. The column step runs first and touches rows only
 * when the column was just added, so both steps can run again without error.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;
import com.zaltatro.common.utils.LogUtils;

/**
 * 增加歌手和用户的关联表
 */

public class AddUserFollowSingerTable extends DatabaseUpgrade {

    public AddUserFollowSingerTable(int version) {
        super("1746cdce-349d-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper db) {
        addAddTimeColumn(db);
        // 歌手和用户关联
        db.execSQL("CREATE TABLE IF NOT EXISTS user_follow_singer (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id INTEGER NOT NULL ,singer_id LONG NOT NULL ," +
                "singer_name TEXT NOT NULL ,singer_pic TEXT NOT NULL," +
                "pingyin_name TEXT ,pingyin_name_simple TEXT ," +
                "singer_addtime LONG NOT NULL,singer_fans_num LONG,singer_user_id INTEGER," +
                "UNIQUE(user_id, singer_id));");
    }

    private void addAddTimeColumn(DatabaseWrapper wrapper) {
        // userinfo_relation 表增加 add_time 字段，已有数据置为 0
        if (!ColumnUtils.hasColumn(wrapper, "userinfo_relation", "add_time")) {
            wrapper.execSQL("ALTER TABLE userinfo_relation ADD COLUMN add_time LONG");
            // This runs only right after the column is added, so rows already holding add_time are
            // never reset. Under the column's NUMERIC affinity, the string "0" is stored as the
            // number 0. A failed update is logged, and the column stays in place.
            try {
                ContentValues values = new ContentValues();
                values.put("add_time", "0");
                wrapper.update("userinfo_relation", values, null, null);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }
}
