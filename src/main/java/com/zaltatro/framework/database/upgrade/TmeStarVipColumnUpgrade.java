/*
 * Adds an integer tme_star_vip column with default 0 to userinfo_relation when
 * ColumnUtils.hasColumn reports it missing.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * tme_star_vip 字段处理工具
 */
public class TmeStarVipColumnUpgrade extends DatabaseUpgrade {
    private static final String ID = "8ac439b0-782e-11e7-b1f4-985aeb8a558e";

    public TmeStarVipColumnUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        // A userinfo_relation made by MessageTablesUpgrade already has this column without a
        // default, so only an older table gets the default 0.
        if (!ColumnUtils.hasColumn(mDb, "userinfo_relation", "tme_star_vip")) {
            String str = "ALTER TABLE userinfo_relation ADD COLUMN tme_star_vip INTEGER DEFAULT 0"; // 默认值
            mDb.execSQL(str);
        }
    }
}
