/*
 * Gives the lyric sync time as player 0's extrapolated position from PlayerStateCache.
 */
package com.zaltatro.framework.service.util;

/**
 * The lyric time that goes with the playing position: the queue player's position, read from
 * the state cache.
 */
public class LyricSync {
    private static final LyricSync instance = new LyricSync();

    public static LyricSync getInstance() {
        return instance;
    }

    public long getSyncTime() {
        // Always index 0, whatever the cache's current index; -1 before any report.
        return PlayerStateCache.getInstance().getPosition(0);
    }
}
