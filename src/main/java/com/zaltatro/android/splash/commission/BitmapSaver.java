/*
 * Writes a bitmap to a path, always as JPEG through BitmapUtil, and returns its success flag.
 */
package com.zaltatro.android.splash.commission;

import android.graphics.Bitmap;

import com.zaltatro.common.utils.BitmapUtil;

public class BitmapSaver {

    /**
     * Saves a startup thumbnail as JPEG.
     */
    public static boolean save(Bitmap bitmap, String path) {
        return BitmapUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }
}
