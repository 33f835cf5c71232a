/*
 * Turns drawables into bitmaps, writes bitmaps to files and makes single-colour bitmaps.
 */
package com.zaltatro.common.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** The drawable drawn on a bitmap of its own size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(android.graphics.drawable.Drawable drawable) {
        if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy, so recycling it also breaks the
            // drawable.
            return ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size report -1; max lifts that to 1, so a ColorDrawable becomes a
        // 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Without bounds the drawable would not know where to draw and could leave the bitmap
        // blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap to path in the given format, making its folder first.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored; a folder that cannot be made shows up as the
            // IOException from opening the file.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to lossy formats; PNG ignores it. The result is false when
            // compress fails.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * width and height must be above 0, or createBitmap throws IllegalArgumentException.
     */
    public static Bitmap createColorBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
