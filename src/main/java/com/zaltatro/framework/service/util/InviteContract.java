/*
 * Holds one process-wide snapshot of an invite's queue and current position, with every access
 * synchronized on the single instance.
 */
package com.zaltatro.framework.service.util;

import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * The queue of a shared listening invite and the position the inviter plays.
 */
public class InviteContract {
    private static final InviteContract instance = new InviteContract();

    private KGMusicWrapper[] wrappers = new KGMusicWrapper[0];
    /**
     * -1 until setQueue is first called.
     */
    private int currentPosition = -1;

    public static InviteContract getInstance() {
        return instance;
    }

    public synchronized void setQueue(KGMusicWrapper[] wrappers, int currentPosition) {
        // The array is cloned, so later changes to the caller's array do not reach the queue,
        // though the wrappers themselves are shared. A null array throws.
        this.wrappers = wrappers.clone();
        this.currentPosition = currentPosition;
    }

    public synchronized int getCurrentPosition() {
        return currentPosition;
    }

    public synchronized KGMusicWrapper getWrapperAt(int position) {
        // Out-of-range positions, -1 included, give null: with three wrappers, position 3 returns
        // null.
        return position >= 0 && position < wrappers.length ? wrappers[position] : null;
    }
}
