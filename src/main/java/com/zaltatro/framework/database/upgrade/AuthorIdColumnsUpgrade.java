/*
 * Adds an integer author_id column, defaulting to 0, to the songs table and then to the file
 * table. Each table is altered only when ColumnUtils.hasColumn reports the column absent, so a
 * repeat run changes nothing once both exist. After each ALTER, the code writes 0 into every row
 * of that table.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class AuthorIdColumnsUpgrade extends DatabaseUpgrade {
    /**
     * Fixed ID string passed to the superclass together with the version given to the constructor.
     */
    private static final String ID = "ae4e8c7c-349b-11e7-a24f-f48e38a6dce6";

    public AuthorIdColumnsUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        addAuthorIdColumns(mDb);
    }

    private void addAuthorIdColumns(DatabaseWrapper mDb) {
        if (!ColumnUtils.hasColumn(mDb, "kugou_songs", "author_id")) {
            LogUtils.debug("zlx_album", "db alter kugou_song");
            String str = "ALTER TABLE kugou_songs ADD COLUMN author_id INTEGER DEFAULT 0 ";
            mDb.execSQL(str);

            // Only this update sits inside the try, so its failure is logged and the method goes
            // on to the file table; the ALTER above runs outside it.
            try {
                ContentValues values = new ContentValues();
                values.put("author_id", Integer.valueOf(0));
                mDb.update("kugou_songs", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        if (!ColumnUtils.hasColumn(mDb, "file", "author_id")) {
            LogUtils.debug("zlx_album", "db alter file");
            String str = "ALTER TABLE file ADD COLUMN author_id INTEGER DEFAULT 0 ";
            mDb.execSQL(str);

            try {
                ContentValues values = new ContentValues();
                values.put("author_id", Integer.valueOf(0));
                mDb.update("file", values, null, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }
}
