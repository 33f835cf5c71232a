/*
 * Enum of the page's mode names only; it holds no data or behaviour.
 */
package com.zaltatro.android.app.player.mode;

/**
 * The player page's modes.
 */
public class PlayerModeUtils {

    public enum Mode {
        None,
        Album,
        Run,
        Album_SQUARE_BIG,
        Album_SQUARE_SMALL,
        SoClip,
        FullScreen
    }
}
