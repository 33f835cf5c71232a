/*
 * Creates the toptenthousand table and its name index if they are absent, then adds is_delete and
 * is_user_add flags to localmusic. Each flag column is guarded by hasColumn and, once added,
 * written across all rows. A failure of that write is logged rather than thrown.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class TopTenThousandUpgrade extends DatabaseUpgrade {
    public TopTenThousandUpgrade(int version){
        super("a573ab74-349a-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        wrapper.execSQL("CREATE TABLE IF NOT EXISTS toptenthousand (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE);");
        // SQLite index names are schema-wide, so IF NOT EXISTS skips this statement if any index
        // named idx_name already exists, even on another table.
        wrapper.execSQL("CREATE INDEX IF NOT EXISTS idx_name ON toptenthousand ( name );");

        addLocalMusicDeleteColumn(wrapper);
        addLocalMusicUserAddColumn(wrapper);
    }

    private void addLocalMusicDeleteColumn(DatabaseWrapper wrapper){
        if(!ColumnUtils.hasColumn(wrapper, "localmusic", "is_delete")) {
            wrapper.execSQL("ALTER TABLE localmusic ADD COLUMN is_delete INTEGER DEFAULT 0 ");
            try {
                ContentValues cv = new ContentValues();
                cv.put("is_delete", 0);
                wrapper.update("localmusic", cv, null, null);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    private void addLocalMusicUserAddColumn(DatabaseWrapper wrapper){
        /*
         * 添加是否为用户添加的数据的标记
         */
        if(!ColumnUtils.hasColumn(wrapper, "localmusic",
                "is_user_add")) {
            // The default is 1, so rows already in localmusic and later inserts that omit the
            // column hold 1; the update below writes 1 to every row again.
            wrapper.execSQL("ALTER TABLE localmusic ADD COLUMN is_user_add INTEGER DEFAULT 1 ");

            try {
                ContentValues cv = new ContentValues();
                cv.put("is_user_add", 1);
                wrapper.update("localmusic", cv, null, null);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }
}
