/*
 * Updates downloadtask, userinfo_relation, lyriclist and playlistsong with hasColumn-guarded
 * column additions, runs Setting.SQL_STATEMENT, and creates recent_play_statistics if it is
 * absent. The steps run strictly in sequence inside onUpgrade. Only the playlistsong helper also
 * writes data, back-filling its new column.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.Setting;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class DownloadTaskUpgrade extends DatabaseUpgrade {
    public DownloadTaskUpgrade(int version){
        super("2ec09ee0-6c6e-11e7-9946-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        addDownloadErrorCodeColumn(wrapper);

        // Runs unconditionally, unlike the guarded additions before and after it; its SQL text
        // lives in Setting.
        wrapper.execSQL(Setting.SQL_STATEMENT);

        addDownloadTypeColumn(wrapper);
        addIsPauseColumn(wrapper);
        addRemarkColumn(wrapper);
        addLyricSongHashColumn(wrapper);
        addLastUserManualOperateTimeColumn(wrapper);
        
        // COLLATE NOCASE makes equality and ordering on play_duration, play_moment and play_status
        // ignore ASCII letter case.
        wrapper.execSQL("CREATE TABLE IF NOT EXISTS recent_play_statistics (_id INTEGER PRIMARY KEY AUTOINCREMENT,song_hash TEXT,play_duration TEXT COLLATE NOCASE,play_moment TEXT COLLATE NOCASE,last_play_moment INTEGER,last_play_status_moment INTEGER,play_status TEXT COLLATE NOCASE,play_info TEXT);");
    }

    private void addDownloadErrorCodeColumn(DatabaseWrapper wrapper){
        if (!ColumnUtils.hasColumn(wrapper, "downloadtask",
                "download_error_code"))
            wrapper.execSQL("ALTER TABLE downloadtask ADD COLUMN download_error_code INTEGER DEFAULT 0");
    }

    private void addDownloadTypeColumn(DatabaseWrapper wrapper){
        // The concatenation yields "ALTER TABLE downloadtask ADD COLUMN downloadtype INTEGER
        // DEFAULT 0"; the string is built on every call but executed only when the column is
        // missing.
        String sql = "ALTER TABLE " + "downloadtask" + " ADD COLUMN "
                + "downloadtype" + " INTEGER DEFAULT 0";

        if (!ColumnUtils.hasColumn(wrapper, "downloadtask",
                "downloadtype"))
            wrapper.execSQL(sql);
    }

    private void addIsPauseColumn(DatabaseWrapper wrapper){
        String sql = "ALTER TABLE downloadtask ADD COLUMN is_pause INTEGER DEFAULT 0";

        if (!ColumnUtils.hasColumn(wrapper, "downloadtask",
                "is_pause"))
            wrapper.execSQL(sql);
    }

    private void addRemarkColumn(DatabaseWrapper wrapper){
        if (!ColumnUtils.hasColumn(wrapper, "userinfo_relation",
                "remark"))
            wrapper.execSQL("ALTER TABLE userinfo_relation ADD COLUMN remark TEXT");
    }

    private void addLyricSongHashColumn(DatabaseWrapper wrapper){
        if (!ColumnUtils.hasColumn(wrapper, "lyriclist",
                "lyric_song_hash"))
            wrapper.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_song_hash TEXT");
    }

    private void addLastUserManualOperateTimeColumn(DatabaseWrapper wrapper){
        if (!ColumnUtils.hasColumn(wrapper, "playlistsong",
                "last_user_manual_operate_time")) {
            // The column is added with no default, so rows already present hold NULL until the
            // update below.
            wrapper.execSQL("ALTER TABLE playlistsong ADD COLUMN last_user_manual_operate_time INTEGER");

            try {
                ContentValues cv = new ContentValues();
                cv.put("last_user_manual_operate_time", 0);
                // A null where-clause and null arguments make this update every row, setting the
                // new column to 0. A failure is logged and swallowed, which leaves the column
                // added but its values NULL.
                wrapper.update("playlistsong", cv, null, null);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }
}
