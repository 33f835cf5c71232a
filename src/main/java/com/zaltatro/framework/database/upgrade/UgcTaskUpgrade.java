/*
 * Makes sure the ugctask table exists and has old_server_id. onUpgrade creates the table first,
 * then adds the column only if hasColumn reports it missing.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class UgcTaskUpgrade extends DatabaseUpgrade {
    public UgcTaskUpgrade(int version){
        super("b7590406-349a-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        createUgcTaskTable(wrapper);
        addOldServerIdColumn(wrapper);
    }

    private void createUgcTaskTable(DatabaseWrapper wrapper){
        wrapper.execSQL("CREATE TABLE  IF NOT EXISTS ugctask ( _id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER DEFAULT 0,state INTEGER DEFAULT 0,progress INTEGER DEFAULT 0,message TEXT,content TEXT,user TEXT,error_code INTEGER DEFAULT 0,old_server_id INTEGER DEFAULT -1,create_time INTEGER DEFAULT -1)");
    }

    private void addOldServerIdColumn(DatabaseWrapper wrapper){
        // A freshly created table already has old_server_id, so this ALTER is skipped. It runs
        // only when an existing ugctask lacks the column, since CREATE IF NOT EXISTS leaves that
        // table untouched, and it then gives those rows -1.
        if (!ColumnUtils.hasColumn(wrapper, "ugctask", "old_server_id"))
            wrapper.execSQL("ALTER TABLE ugctask ADD COLUMN old_server_id INTEGER DEFAULT -1 ");
    }
}
