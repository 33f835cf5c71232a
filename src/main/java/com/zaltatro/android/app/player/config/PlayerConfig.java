/*
 * Static player settings: a tab title colour that any code may overwrite, and the cover mode, read
 * through PlayerModeHelper.
 */
package com.zaltatro.android.app.player.config;

import android.graphics.Color;

import com.zaltatro.android.app.player.mode.PlayerModeHelper;

/**
 * The player page's settings.
 */
public class PlayerConfig {
    /** The colour of the tab titles. */
    public static int tabTextColor = Color.WHITE;

    public static PlayerModeHelper.CoverMode getCoverMode() {
        return PlayerModeHelper.getCoverMode();
    }

    /** Whether the cover is hidden (only in the extra-full mode without a cover). */
    public static boolean isImageHidden() {
        // This is true only for CoverMode.None. The shown PlayerModeHelper.getCoverMode always
        // returns Album_SQUARE_SMALL, so it yields false.
        return getCoverMode() == PlayerModeHelper.CoverMode.None;
    }
}
