/*
 * Immutable bus notice identified only by its short code; receivers switch on what.
 */
package com.zaltatro.android.app.player.event;

/**
 * A notice of the player page: 6 the queue is empty, 48 and 49 the lyric view must refresh, 134
 * the like button was pressed.
 */
public class PlayerEvent {
    public final short what;

    public PlayerEvent(short what) {
        this.what = what;
    }
}
