/*
 * Reusable upgrade that runs a caller-supplied SQL statement only when ColumnUtils.hasColumn
 * reports the given column missing from the given table.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public final class ColumnAddUpgrade extends DatabaseUpgrade {
	
	final String sql;
	final String column;
	final String table;

	public ColumnAddUpgrade(String id, int version, String table, String column, String sql) {
		super(id, version);
		this.sql = sql;
		this.column = column;
		this.table = table;
	}

	@Override
	public void upgrade(Context context, DatabaseWrapper mDb) {
		// Nothing ties sql to table and column. If sql does not create that column, each later
		// call runs it again.
		if (!ColumnUtils.hasColumn(mDb, table, column)) {
			mDb.execSQL(sql);
		}
	}
}
