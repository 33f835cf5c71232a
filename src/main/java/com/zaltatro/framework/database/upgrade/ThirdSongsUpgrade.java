/*
 * Creates third_songs if it is absent, then adds weight to localmusic and download_song_num to the
 * playlists table, each only when hasColumn reports it missing. Right after its column is added,
 * the weight step also writes 0 to every localmusic row.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class ThirdSongsUpgrade extends DatabaseUpgrade {
    public ThirdSongsUpgrade(int version){
        super("d186b5d0-349a-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        // is_third defaults to -1 for rows inserted without it.
        wrapper.execSQL("CREATE TABLE IF NOT EXISTS third_songs (_id integer PRIMARY KEY AUTOINCREMENT,old_hash TEXT,new_hash TEXT,is_third integer DEFAULT -1);");
        addLocalMusicWeightColumn(wrapper);
        addDownloadSongNumColumn(wrapper);
    }

    private void addLocalMusicWeightColumn(DatabaseWrapper wrapper){
        if(!ColumnUtils.hasColumn(wrapper, "localmusic", "weight")) {
            wrapper.execSQL("ALTER TABLE localmusic ADD COLUMN weight INTEGER DEFAULT 0 ");
            try {
                ContentValues cv = new ContentValues();
                cv.put("weight", 0);
                // A null where-clause updates every row. An exception is logged and swallowed, so
                // the column remains even if this write fails.
                wrapper.update("localmusic", cv, null, null);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    private void addDownloadSongNumColumn(DatabaseWrapper wrapper){
        if(!ColumnUtils.hasColumn(wrapper, "kugou_playlists", "download_song_num")) {
            // Existing playlist rows take the default 0.
            wrapper.execSQL("ALTER TABLE kugou_playlists ADD COLUMN download_song_num INTEGER DEFAULT 0 ");
        }
    }
}
