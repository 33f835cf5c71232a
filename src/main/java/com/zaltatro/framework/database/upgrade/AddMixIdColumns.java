/*
 * Adds an INTEGER mix_id column with default 0 to seven tables, skipping any table that already
 * has it. Existing rows therefore read 0 rather than NULL.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 多个表增加 mix_id 字段
 */
public class AddMixIdColumns extends DatabaseUpgrade {

	public AddMixIdColumns(int version) {
		super("27420be2-8260-11e7-813b-f8b156dde0dc", version);
	}

	@Override
	public void onUpgrade(Context context, DatabaseWrapper wrapper) {
		String[][] intArr = new String[][] { 
				{ "localmusic_fee_status", "mix_id" }, 
				{ "kugou_songs", "mix_id" },
				{ "file", "mix_id" }, 
				{ "downloadtask", "mix_id" },
				{ "playlistsong", "mix_id" },
				{ "localmusic", "mix_id" },
				{ "kugou_playlist_operate", "mix_id" } };

		// Each entry is {table, column}. A failing ALTER is not caught, so it ends the loop and
		// leaves the later tables unchanged.
		for (String[] nameArr : intArr) {
			String tableName = nameArr[0];
			String columnName = nameArr[1];
			if (!ColumnUtils.hasColumn(wrapper, tableName, columnName)) {
				String sql = String.format("ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0 ", tableName, columnName);
				wrapper.execSQL(sql);
			}
		}
	}
}
