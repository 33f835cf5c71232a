/*
 * Immutable event carrying one pixel offset for the cover's new top position, read back through
 * getMove.
 */
package com.zaltatro.android.app.player.domain.func.event;

/**
 * The cover moved to a new top offset (px).
 */
public class CoverMoveEvent {
    private final int move;

    public CoverMoveEvent(int move) {
        this.move = move;
    }

    public int getMove() {
        return move;
    }
}
