/*
 * Changes group_msg_notify_flag from 0 to 2 in each msg_setting row holding 0; rows with other
 * values, such as the -1 default, are untouched.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 群消息推送处理工具
 */
public class GroupMsgNotifyFlagUpgrade extends DatabaseUpgrade {
    private static final String ID = "c1826c33-86df-11e7-945c-a4d18cc3d86e";

    public GroupMsgNotifyFlagUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        // Runs only when the column exists. INTEGER affinity makes the quoted '0' and '2' compare
        // and store as numbers.
        if (ColumnUtils.hasColumn(mDb, "msg_setting",
                "group_msg_notify_flag")) {
            String sql = "UPDATE msg_setting"
                    + " SET group_msg_notify_flag = '2'"
                    + " WHERE group_msg_notify_flag = '0'";
            mDb.execSQL(sql);
        }
    }
}
