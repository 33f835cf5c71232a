/*
 * Adds an integer uploadstate column with default 0 to downloadtask and an integer playedduration
 * column to recentplay, each only when ColumnUtils.hasColumn reports it missing.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class UploadStateColumnsUpgrade extends DatabaseUpgrade {
    private static final String ID = "7371f7be-349c-11e7-a24f-f48e38a6dce6";

    public UploadStateColumnsUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        // The two steps touch separate tables; uploadstate is handled first.
        addUploadStateColumn(mDb);
        addPlayedDurationColumn(mDb);
    }

    private void addUploadStateColumn(DatabaseWrapper mDb) {
        // Existing downloadtask rows take the default 0 for uploadstate when the column is added.
        if (!ColumnUtils.hasColumn(
                mDb,
                "downloadtask",
                "uploadstate")) {
            String str = "ALTER TABLE downloadtask"
                    + " ADD COLUMN uploadstate"
                    + " INTEGER DEFAULT 0 ";
            mDb.execSQL(str);
        }
    }

    private void addPlayedDurationColumn(DatabaseWrapper mDb) {
        // playedduration has no default, so recentplay rows present before the ALTER read NULL for
        // it.
        if (!ColumnUtils.hasColumn(
                mDb,
                "recentplay",
                "playedduration")) {
            String str = "ALTER TABLE recentplay"
                    + " ADD COLUMN playedduration"
                    + " INTEGER ";
            mDb.execSQL(str);
        }
    }
}
