/*
 * Adds a nullable text parentId column to the channel-list table when hasColumn reports it
 * missing, and existing rows hold NULL in it.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class ChannelListUpgrade extends DatabaseUpgrade {
    public ChannelListUpgrade(int version){
        super("ec1f8282-349a-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        // The guard matters because SQLite rejects adding a column the table already has.
        if (!ColumnUtils.hasColumn(wrapper, "kugou_channellists", "parentId")) {
            wrapper.execSQL("ALTER TABLE kugou_channellists ADD COLUMN parentId TEXT ");
        }
    }
}
