/*
 * Blurs a bitmap in software. Its pixels are copied into an int array, run through three pairs of
 * box-blur passes (rows into a buffer, then columns back), and turned into a new ARGB_8888 bitmap,
 * which leaves source unchanged.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs pictures for backgrounds.
 */
public class BlurUtil {

    /**
     * A new bitmap: source under a box blur of the given radius (three passes, close to a
     * gaussian blur).
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            // The column pass writes back into pixels, so after each pair the result is in pixels
            // again.
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges: with radius 2, index 0 averages indexes 0 to 2,
                // so n is 3. A negative radius leaves n at 0, and the division throws
                // ArithmeticException.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel, alpha included, is averaged on its own and truncated; >>> keeps
                // alpha unsigned.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
