/*
 * Fixed file names under the commission folder: one final file and one temporary file per startup
 * type. Types 2 and 3 share one thumbnail, while type 1 has its own.
 */
package com.zaltatro.android.splash.commission;

import com.zaltatro.common.constant.CommonConstants;

/**
 * Where the custom startup material of each type lives: 1 and 2 are videos (with a thumbnail),
 * 3 a picture. A type's temp file is the one being prepared for it.
 */
public class CommissionPaths {

    public static String getType1Path() {
        return CommonConstants.COMMISSION_DIR + "startup_1.mp4";
    }

    public static String getType2Path() {
        return CommonConstants.COMMISSION_DIR + "startup_2.mp4";
    }

    public static String getType3Path() {
        return CommonConstants.COMMISSION_DIR + "startup_3.jpg";
    }

    public static String getType1ThumbPath() {
        return CommonConstants.COMMISSION_DIR + "startup_1_thumb.jpg";
    }

    /**
     * The thumbnail of types 2 and 3.
     */
    public static String getThumbPath() {
        return CommonConstants.COMMISSION_DIR + "startup_thumb.jpg";
    }

    public static String getType1TempPath() {
        // A temp path is the final path plus .tmp; for example startup_1.mp4 becomes
        // startup_1.mp4.tmp, next to the final file.
        return getType1Path() + ".tmp";
    }

    public static String getType2TempPath() {
        return getType2Path() + ".tmp";
    }

    public static String getType3TempPath() {
        return getType3Path() + ".tmp";
    }
}
