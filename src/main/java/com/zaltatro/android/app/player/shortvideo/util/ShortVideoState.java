/*
 * isActive is a constant false, so any short-video branch guarded by it never runs.
 */
package com.zaltatro.android.app.player.shortvideo.util;

/**
 * Whether the player page shows a short video instead of the song. The player page of this app
 * shows songs only.
 */
public class ShortVideoState {

    public static boolean isActive() {
        return false;
    }
}
