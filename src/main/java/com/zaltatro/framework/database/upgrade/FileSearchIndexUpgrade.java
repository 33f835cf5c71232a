/*
 * Calls ColumnUtils.ensureColumn once for each of eight search columns on the file table. Each
 * call passes only the table and column name, so any column type is decided inside ColumnUtils.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class FileSearchIndexUpgrade extends DatabaseUpgrade {
    public FileSearchIndexUpgrade(int version){
        super("883d7642-349b-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        addFileSearchIndexColumns(wrapper);
    }

    private void addFileSearchIndexColumns(DatabaseWrapper wrapper) {
        // The names come in full and _simple pairs for pinying and digit forms of singer and song.
        // They are spelled "pinying" here, unlike the "pinyin" names used on playlistsong, so
        // queries must match this table's spelling.
        ColumnUtils.ensureColumn(wrapper, "file", "singer_pinying_name");
        ColumnUtils.ensureColumn(wrapper, "file", "singer_pinying_name_simple");
        ColumnUtils.ensureColumn(wrapper, "file", "singer_digit_name");
        ColumnUtils.ensureColumn(wrapper, "file", "singer_digit_name_simple");
        ColumnUtils.ensureColumn(wrapper, "file", "song_pinying_name");
        ColumnUtils.ensureColumn(wrapper, "file", "song_pinying_name_simple");
        ColumnUtils.ensureColumn(wrapper, "file", "song_digit_name");
        ColumnUtils.ensureColumn(wrapper, "file", "song_digit_name_simple");
    }
}
