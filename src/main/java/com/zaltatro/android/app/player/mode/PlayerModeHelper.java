/*
 * Enum of cover layouts plus a getter that returns Album_SQUARE_SMALL on every call, whatever the
 * page's state.
 */
package com.zaltatro.android.app.player.mode;

/**
 * How the player page shows the cover.
 */
public class PlayerModeHelper {

    public enum CoverMode {
        None,
        Album,
        Album_SQUARE_BIG,
        Album_SQUARE_SMALL
    }

    /** The page shows the album cover as a small square. */
    public static CoverMode getCoverMode() {
        return CoverMode.Album_SQUARE_SMALL;
    }
}
