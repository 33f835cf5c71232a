/*
 * Adds two integer columns with default 0 to the full screen avatar table, then a REAL finish_time
 * column to music_hunter_record. Each is added only if ColumnUtils.hasColumn reports it missing.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class HunterAndAvatarColumnsUpgrade extends DatabaseUpgrade {
    private static final String ID = "10a10f2a-34a2-11e7-a24f-f48e38a6dce6";

    public HunterAndAvatarColumnsUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        // The avatar columns are added before finish_time, though neither step reads the other's
        // table.
        addFullScreenAvatarColumns(mDb);
        addHunterFinishTimeColumn(mDb);
    }

    private void addHunterFinishTimeColumn(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(mDb, "music_hunter_record", "finish_time")) {
            // No default is given, so existing rows get NULL for finish_time.
            mDb.execSQL("ALTER TABLE music_hunter_record ADD COLUMN finish_time REAL");
        }
    }

    private void addFullScreenAvatarColumns(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(mDb, "kugou_full_screen_avatar", "set_photo_from_user")) {
            mDb.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN set_photo_from_user INTEGER DEFAULT 0 ");
        }
        // Checked on its own, so a table holding only set_photo_from_user still gains this column.
        if (!ColumnUtils.hasColumn(mDb, "kugou_full_screen_avatar", "set_photo_update_to_720")) {
            mDb.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN set_photo_update_to_720 INTEGER DEFAULT 0 ");
        }
    }
}
