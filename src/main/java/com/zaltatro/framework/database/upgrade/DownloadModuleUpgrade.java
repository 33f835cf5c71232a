/*
 * Adds module and statuscode columns to downloadtask and a charge column to the songs table. Each
 * goes through a helper that alters the table only when hasColumn reports the column absent. The
 * helpers touch different columns, so their order does not change the result.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

public class DownloadModuleUpgrade extends DatabaseUpgrade {
    public DownloadModuleUpgrade(int version){
        super("78d69968-349b-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void onUpgrade(Context ctx, DatabaseWrapper wrapper) {
        addModuleColumn(wrapper);
        addChargeColumn(wrapper);
        addStatusCodeColumn(wrapper);
    }

    private void addModuleColumn(DatabaseWrapper wrapper){
        if(!ColumnUtils.hasColumn(wrapper, "downloadtask", "module"))
            wrapper.execSQL("ALTER TABLE downloadtask ADD COLUMN module TEXT ");
    }

    private void addChargeColumn(DatabaseWrapper wrapper){
        // This helper targets the songs table, not downloadtask, and gives no default, so existing
        // rows read NULL.
        if(!ColumnUtils.hasColumn(wrapper, "kugou_songs", "charge"))
            wrapper.execSQL("ALTER TABLE kugou_songs ADD COLUMN charge INTEGER ");
    }
    /*
     * 添加downloadTask的statusCode字段
     */
    private void addStatusCodeColumn(DatabaseWrapper wrapper){
        if(!ColumnUtils.hasColumn(wrapper, "downloadtask", "statuscode"))
            wrapper.execSQL("ALTER TABLE downloadtask ADD COLUMN statuscode INTEGER ");
    }
}
