/*
 * Adds singer_fans_num to user_follow_singer when hasColumn reports it missing, then passes eight
 * search columns on playlistsong to ColumnUtils.ensureColumn. The first step is guarded explicitly
 * here; the second leaves any existence check to ColumnUtils.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class SingerFansUpgrade extends DatabaseUpgrade {
    public SingerFansUpgrade(int version){
        super("943ce810-349b-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        addSingerFansNumColumn(wrapper);

        /*
         * 添加拼音搜索字段
         */
        addPlaylistSongSearchColumns(wrapper);
    }

    private void addSingerFansNumColumn(DatabaseWrapper wrapper){
        if (!ColumnUtils.hasColumn(wrapper, "user_follow_singer", "singer_fans_num")) {
            // SQLite gives the declared type LONG numeric affinity, and rows already in the table
            // take the default 0.
            wrapper.execSQL("ALTER TABLE user_follow_singer ADD COLUMN "
                    + "singer_fans_num LONG DEFAULT 0");
        }
    }

    private void addPlaylistSongSearchColumns(DatabaseWrapper wrapper) {
        // These names use the "pinyin" spelling, whereas FileSearchIndexUpgrade names the matching
        // file columns "pinying"; code querying either table must use that table's spelling.
        ColumnUtils.ensureColumn(wrapper, "playlistsong", "singer_pinyin_name");
        ColumnUtils.ensureColumn(wrapper, "playlistsong", "singer_pinyin_name_simple");
        ColumnUtils.ensureColumn(wrapper, "playlistsong", "singer_digit_name");
        ColumnUtils.ensureColumn(wrapper, "playlistsong", "singer_digit_name_simple");
        ColumnUtils.ensureColumn(wrapper, "playlistsong", "song_pinyin_name");
        ColumnUtils.ensureColumn(wrapper, "playlistsong", "song_pinyin_name_simple");
        ColumnUtils.ensureColumn(wrapper, "playlistsong", "song_digit_name");
        ColumnUtils.ensureColumn(wrapper, "playlistsong", "song_digit_name_simple");
    }
}
