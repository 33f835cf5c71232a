/*
 * Tells whether a bitmap can still be drawn: present, not recycled, and non-empty.
 */
package com.zaltatro.common.utils;

import android.graphics.Bitmap;

public class ImageUtil {

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }
}
