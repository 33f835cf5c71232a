/*
 * Static view helpers: visibility changes that skip null views, two-pass bitmap decoding with a
 * power-of-two sample size, window full-screen flags, and status-bar padding. Both decoders first
 * read only the bounds, then let prepare turn those options into options for the real decode.
 */
package com.zaltatro.android.app.player.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * Shows and hides the player's bars and views.
 */
public class PlayerStatusBar {

    public static void hideViews(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            // Null entries are skipped, so callers may pass views that are missing from a layout.
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Hides the first view and shows the second. */
    public static void toggleViews(View hide, View show) {
        hideViews(hide);
        showViews(show);
    }

    /**
     * The picture decoded at about size (width, height), or null; rgb565 halves its memory.
     */
    public static Bitmap decodeResourceBitmap(Resources res, int resId, int[] size, boolean rgb565) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        prepare(options, size, rgb565);
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeFileBitmap(String path, int[] size, boolean rgb565) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        prepare(options, size, rgb565);
        return BitmapFactory.decodeFile(path, options);
    }

    private static void prepare(BitmapFactory.Options options, int[] size, boolean rgb565) {
        int sample = 1;
        // The sample keeps doubling while a further halving still leaves both sides at least the
        // target size. For example, 4000x3000 with target 1000x700 goes to 2, then 4; at 8 the
        // width would be 500, below 1000, so the loop stops at 4 (1000x750). A null size keeps 1,
        // which means full size. size needs two entries.
        while (size != null && options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1]) {
            sample *= 2;
        }
        // This must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = rgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    }

    /** The page covers the status bar (full screen). */
    public static void hideStatusBar(android.app.Activity activity) {
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(android.app.Activity activity) {
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Views that reach under a see-through status bar keep their content below it. */
    public static void addStatusBarPadding(View[] views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // The height is added to the current top padding, so calling this twice on a view pads
            // it twice.
            int height = DeviceUtils.getStatusBarHeight(view.getContext());
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
