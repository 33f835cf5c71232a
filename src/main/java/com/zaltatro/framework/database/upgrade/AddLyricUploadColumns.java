/*
 * Adds lyric_upload_status, lyric_song_name, lyric_artist_name, lyric_song_display_name and
 * lyric_song_duration to lyriclist, each behind its own existence check so a partly upgraded table
 * gets only the missing ones. It then sets lyric_upload_status to 1 on every row.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;
import com.zaltatro.common.utils.LogUtils;

/**
 * lyriclist 表增加歌词上传相关字段
 *
 */
public class AddLyricUploadColumns extends DatabaseUpgrade {

    public AddLyricUploadColumns(int version) {
        super("67236a17-c51e-11e7-9178-60030891d77e", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        if (!ColumnUtils.hasColumn(wrapper, "lyriclist", "lyric_upload_status")) {
            String sql = "ALTER TABLE lyriclist ADD COLUMN lyric_upload_status INTEGER";
            wrapper.execSQL(sql);
        }

        if (!ColumnUtils.hasColumn(wrapper, "lyriclist", "lyric_song_name")) {
            String sql = "ALTER TABLE lyriclist ADD COLUMN lyric_song_name TEXT";
            wrapper.execSQL(sql);
        }

        if (!ColumnUtils.hasColumn(wrapper, "lyriclist", "lyric_artist_name")) {
            String sql = "ALTER TABLE lyriclist ADD COLUMN lyric_artist_name TEXT";
            wrapper.execSQL(sql);
        }

        if (!ColumnUtils.hasColumn(wrapper, "lyriclist", "lyric_song_display_name")) {
            String sql = "ALTER TABLE lyriclist ADD COLUMN lyric_song_display_name TEXT";
            wrapper.execSQL(sql);
        }

        if (!ColumnUtils.hasColumn(wrapper, "lyriclist", "lyric_song_duration")) {
            // SQLite has no LONG type. The name contains none of its affinity keywords, so the
            // column gets NUMERIC affinity and still stores whole numbers as integers.
            String sql = "ALTER TABLE lyriclist ADD COLUMN lyric_song_duration LONG";
            wrapper.execSQL(sql);
        }

        // A null WHERE clause updates every row, so each run sets every status to 1, whether or
        // not the columns were just added. A failure is logged and does not stop the upgrade.
        try {
            // 所有歌词的上传状态置为 1
            ContentValues values = new ContentValues();
            values.put("lyric_upload_status", 1);
            wrapper.update("lyriclist", values, null, null);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
