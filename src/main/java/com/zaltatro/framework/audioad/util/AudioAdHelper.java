/*
 * Reads the playing ad from AudioAdManager and prepares a cover bitmap according to an ad's cover
 * style.
 */
package com.zaltatro.framework.audioad.util;

import android.graphics.Bitmap;

import com.zaltatro.framework.audioad.AudioAdManager;
import com.zaltatro.framework.audioad.entity.SimpleAudioAdInfo;

/**
 * The audio ad that plays, and its cover as the ad asks it to be drawn.
 */
public class AudioAdHelper {
    public static final int COVER_STYLE_SQUARE = 1;

    public static SimpleAudioAdInfo getCurrentAdInfo() {
        return AudioAdManager.getInstance().getCurrentAd();
    }

    /** Style 1 crops the cover to its centre square; any other style keeps it. */
    public static Bitmap applyCoverStyle(Bitmap cover, int style) {
        // A null cover is returned as null whatever the style is.
        if (style != COVER_STYLE_SQUARE || cover == null) {
            return cover;
        }
        // Example: a 300×200 cover gives side 200 and offsets (50, 0), so the 200×200 middle is
        // cut out. Odd differences round down: 301×200 also starts at x 50.
        int side = Math.min(cover.getWidth(), cover.getHeight());
        // When the cover is already square at full size, createBitmap may hand back the same
        // bitmap object.
        return Bitmap.createBitmap(cover, (cover.getWidth() - side) / 2, (cover.getHeight() - side) / 2, side, side);
    }
}
