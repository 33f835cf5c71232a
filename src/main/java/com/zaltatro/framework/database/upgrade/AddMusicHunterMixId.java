/*
 * Adds an INTEGER mix_id column to music_hunter_record if it is missing. onUpgrade only delegates
 * to addMixIdColumn.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 增加音乐猎人MixId字段
 */
public class AddMusicHunterMixId extends DatabaseUpgrade {

    public AddMusicHunterMixId(int version) {
        super("f831c121-9b78-11e8-8f3d-9801a7a57529", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        addMixIdColumn(wrapper);
    }

    private void addMixIdColumn(DatabaseWrapper wrapper) {
        if (!ColumnUtils.hasColumn(wrapper, "music_hunter_record", "mix_id")) {
            // There is no DEFAULT here, so rows already in the table hold NULL, unlike the DEFAULT
            // 0 mix_id columns that AddMixIdColumns adds to other tables.
            String sql = "ALTER TABLE music_hunter_record ADD COLUMN mix_id INTEGER";
            wrapper.execSQL(sql);
        }
    }
}
