/*
 * Reads storage sizes with StatFs on the file system that holds the app's files folder.
 */
package com.zaltatro.framework.common.utils;

import android.content.Context;
import android.os.StatFs;

/**
 * The size of the device's storage, from the app's data folder.
 */
public class StorageUtils {

    /** Total and used bytes of the storage that holds the app's data. */
    public static long[] getStorageInfo(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getPath());
        long total = stat.getTotalBytes();
        // "Used" is total minus the bytes available to apps, so space reserved by the system is
        // counted as used. For example, 64 GB total with 20 GB available gives {64 GB, 44 GB}.
        return new long[]{total, total - stat.getAvailableBytes()};
    }

    public static long getInnerTotalSize(Context context) {
        return new StatFs(context.getFilesDir().getPath()).getTotalBytes();
    }
}
