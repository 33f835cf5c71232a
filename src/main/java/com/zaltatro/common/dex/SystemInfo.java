/*
 * Reports the total size of the partition that holds the system directory.
 */
package com.zaltatro.common.dex;

import android.os.Environment;
import android.os.StatFs;

/**
 * Facts about the device that the start records.
 */
public class SystemInfo {

    /** Size of the system partition in bytes, or 0 when it can't be read. */
    public static long getSystemSize() {
        try {
            StatFs stat = new StatFs(Environment.getRootDirectory().getPath());
            // Block count times block size, in long arithmetic. For example, 1,000,000 blocks of
            // 4096 bytes give 4,096,000,000, which is beyond int range.
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }
}
