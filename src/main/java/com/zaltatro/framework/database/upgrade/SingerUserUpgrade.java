/*
 * Creates kg_singer_user if it is absent and adds a songType text column to music_hunter_record
 * when hasColumn reports it missing.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class SingerUserUpgrade extends DatabaseUpgrade {
    public SingerUserUpgrade(int version){
        super("1cc98f9e-349c-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        // UNIQUE(singer_id, singer_name) rejects a second row with the same pair, and NOT NULL
        // rejects a row without a singer_name.
        wrapper.execSQL("CREATE TABLE IF NOT EXISTS kg_singer_user (_id INTEGER PRIMARY KEY AUTOINCREMENT,singer_id INTEGER ,singer_avatar TEXT ,singer_settled INTEGER  ,singer_name TEXT NOT NULL ,UNIQUE(singer_id, singer_name));");
        if(!ColumnUtils.hasColumn(wrapper, "music_hunter_record", "songType"))
            wrapper.execSQL("ALTER TABLE music_hunter_record ADD COLUMN songType TEXT");
    }
}
