/*
 * Adds up to four missing columns: two integer flags with default 0 on localmusic, an integer
 * is_form_yueku with default 0 on file, and a TEXT originalFileName on the songs table. Each ALTER
 * is guarded by ColumnUtils.hasColumn, so columns already present are left alone and the steps can
 * be rerun.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class CorrectSongColumnsUpgrade extends DatabaseUpgrade {
    private static final String ID = "99f95b5e-349f-11e7-a24f-f48e38a6dce6";

    public CorrectSongColumnsUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        addCorrectSongColumns(mDb);
        addFileFormYuekuColumn(mDb);
        addSongOriginalFileNameColumn(mDb);
    }

    private void addCorrectSongColumns(DatabaseWrapper mDb) {
        // The two localmusic flags are checked separately, so a table that already has one gets
        // only the other.
        if (!ColumnUtils.hasColumn(mDb, "localmusic", "is_finish_correct_song")) {
            String alterSql = "ALTER TABLE localmusic ADD COLUMN is_finish_correct_song INTEGER DEFAULT 0";
            mDb.execSQL(alterSql);
        }

        if (!ColumnUtils.hasColumn(mDb, "localmusic", "is_need_correct_song")) {
            String alterSql = "ALTER TABLE localmusic ADD COLUMN is_need_correct_song INTEGER DEFAULT 0";
            mDb.execSQL(alterSql);
        }
    }

    private void addFileFormYuekuColumn(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(mDb, "file", "is_form_yueku")) {
            String alterSql = "ALTER TABLE file ADD COLUMN is_form_yueku INTEGER DEFAULT 0";
            mDb.execSQL(alterSql);
        }
    }

    private void addSongOriginalFileNameColumn(DatabaseWrapper mDb) {
        // No default is declared, so rows that exist before the ALTER read NULL here.
        if (!ColumnUtils.hasColumn(mDb, "kugou_songs", "originalFileName")) {
            String alterSql = "ALTER TABLE kugou_songs ADD COLUMN originalFileName TEXT";
            mDb.execSQL(alterSql);
        }
    }
}
