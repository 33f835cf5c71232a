/*
 * Adds an integer flag column with default 1 to the songs table when ColumnUtils.hasColumn reports
 * it missing, then sets it to 0 on every row present at that moment.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class SongFlagColumnUpgrade extends DatabaseUpgrade {
    private static final String ID = "c35a84d6-349b-11e7-a24f-f48e38a6dce6";

    public SongFlagColumnUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        addSongFlagColumn(mDb);
    }

    private void addSongFlagColumn(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(mDb, "kugou_songs", "flag")) {
            LogUtils.debug("zlx_album", "db alter kugou_song");
            String str = "ALTER TABLE kugou_songs ADD COLUMN flag INTEGER DEFAULT 1 ";
            // SQLite fills existing rows with the default during ADD COLUMN, so they hold 1 until
            // the update below runs.
            mDb.execSQL(str);

            // Existing rows get 0, rows inserted later get the column default 1
            try {
                ContentValues values = new ContentValues();
                values.put("flag", Integer.valueOf(0));
                mDb.update("kugou_songs", values, null, null);
            } catch (Exception e) {
                // If the update fails it is only logged, and the old rows keep the 1 set by the
                // ALTER.
                LogUtils.error(e);
            }
        }
    }
}
