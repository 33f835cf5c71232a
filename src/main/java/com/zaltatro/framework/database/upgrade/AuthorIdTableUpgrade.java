/*
 * Creates the authorid and author_info tables if they are absent. Then it adds five
 * avatar-tracking columns to the full-screen avatar table, each only when ColumnUtils.hasColumn
 * reports that column missing. Both creates use IF NOT EXISTS and every ALTER is guarded, so
 * rerunning onUpgrade issues no conflicting statements.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class AuthorIdTableUpgrade extends DatabaseUpgrade {
    public AuthorIdTableUpgrade(int version){
        // Hands a fixed identifier string and the caller's version to DatabaseUpgrade.
        super("9dc5c2a4-349a-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        // mixsongid defaults to -1, so a row inserted without that column holds -1 rather than
        // NULL.
        wrapper.execSQL("CREATE TABLE IF NOT EXISTS authorid (_id INTEGER PRIMARY KEY AUTOINCREMENT,fileName TEXT,hash TEXT,authorId INTEGER,modified_time LONG,mixsongid LONG DEFAULT -1)");

        wrapper.execSQL("CREATE TABLE IF NOT EXISTS author_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,authorId INTEGER,author_name TEXT)");

        addAvatarColumns(wrapper);
    }

    private void addAvatarColumns(DatabaseWrapper wrapper){
        // Only author_id gets a default: rows already in the table take 0 here, but SQLite leaves
        // them NULL in the other four added columns.
        if(!ColumnUtils.hasColumn(wrapper, "kugou_full_screen_avatar", "author_id"))
            wrapper.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN author_id INTEGER DEFAULT 0");

        if(!ColumnUtils.hasColumn(wrapper, "kugou_full_screen_avatar", "last_download_time"))
            wrapper.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN last_download_time INTEGER");

        if(!ColumnUtils.hasColumn(wrapper, "kugou_full_screen_avatar", "small_avatar_lastDown"))
            wrapper.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN small_avatar_lastDown INTEGER");

        if(!ColumnUtils.hasColumn(wrapper, "kugou_full_screen_avatar", "small_avatar_url"))
            wrapper.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN small_avatar_url TEXT");

        if(!ColumnUtils.hasColumn(wrapper, "kugou_full_screen_avatar", "avatar_down_num"))
            wrapper.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN avatar_down_num INTEGER");
    }
}
