/*
 * Immutable event pairing a pixel offset with an animation duration; receivers read both public
 * fields directly.
 */
package com.zaltatro.android.app.player.musicpage.event;

/**
 * The player's pages scrolled the cover by offset (px), to be animated over duration (ms).
 */
public class CoverScrollEvent {
    public final int offset;
    public final long duration;

    public CoverScrollEvent(int offset, long duration) {
        this.offset = offset;
        this.duration = duration;
    }
}
