/*
 * Adds the hash_std TEXT column to kugou_songs and fills it through KGMusicDao.updateHashStd, but
 * only when the column is missing; if it already exists, nothing else runs. Each of the two steps
 * catches its own error so the outcome can be logged. If either step failed, KugouSongsUpdatePrefs
 * records that hash_std is absent and an SQLException is thrown.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.database.KGMusicDao;
import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;
import com.zaltatro.framework.setting.prefs.KugouSongsUpdatePrefs;

/**
 * kugou_songs 表增加 hash_std 字段并填充数据，失败时记录标记并抛出异常
 */

public class AddKugouSongsHashStd extends DatabaseUpgrade {

    private final String tag = "KugouSongsUpdate";

    public AddKugouSongsHashStd(int version) {
        super("39df1259-b7c9-11e8-acf7-26000c19c401", version);
    }

    @Override
    public void onUpgrade(Context context, DatabaseWrapper wrapper) {
        boolean existHashSTD = ColumnUtils.hasColumn(wrapper, "kugou_songs", "hash_std");
        Log.d(tag, "AddHashStdOpt: existHashSTD: "+existHashSTD);
        if (!existHashSTD) {
            boolean addHashStdSuccess = true;
            try {
                String sql = "ALTER TABLE kugou_songs ADD COLUMN hash_std TEXT ";
                wrapper.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
                addHashStdSuccess = false;
                Log.e(tag, "addHashStdSuccess: " + addHashStdSuccess + " \n" + DeviceUtils.stackTraceToString(e));
            }
            Log.d(tag, "addHashStdSuccess: " + addHashStdSuccess);
            // This flag starts true so that a fill skipped after a failed ALTER is not counted as
            // a second failure. The check below still throws, because addHashStdSuccess is false.
            boolean setHashStdSuccess = true;
            // The fill is attempted only once the table is known to have the column.
            if (addHashStdSuccess) {
                try {
                    KGMusicDao.updateHashStd(wrapper);
                } catch (Exception e) {
                    e.printStackTrace();
                    setHashStdSuccess = false;
                    Log.e(tag, "setHashStdSuccess: " + setHashStdSuccess + " \n" + DeviceUtils.stackTraceToString(e));
                }
            }
            Log.d(tag, "setHashStdSuccess: " + setHashStdSuccess);
            // Prefs are written only on failure. A successful run leaves the stored flag as it
            // was.
            if (!addHashStdSuccess || !setHashStdSuccess) {
                KugouSongsUpdatePrefs.getInstance().setHasHashSTD(false);
                Log.d(tag, "KugouSongsUpdatePrefs.getInstance().setHasHashSTD: " + false);
                throw new SQLException("KugouMusic AddHashStdOpt fail");
            }
        }
    }
}
