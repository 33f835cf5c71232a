/*
 * A process-wide singleton that records the latest song switch and its wall-clock time in
 * milliseconds. The two fields are volatile, so other threads see new values, but they are written
 * one after the other.
 */
package com.zaltatro.framework.lyric;

/**
 * Notes song switches ("next", "previous") for the lyric display, which loads the lyric of the
 * new song.
 */
public class LyricSwitchTracker {
    private static final LyricSwitchTracker instance = new LyricSwitchTracker();

    private volatile String lastSwitch;
    private volatile long lastSwitchTime;

    public static LyricSwitchTracker getInstance() {
        return instance;
    }

    public void onSwitch(String how) {
        lastSwitch = how;
        lastSwitchTime = System.currentTimeMillis();
    }

    public String getLastSwitch() {
        return lastSwitch;
    }

    public long getLastSwitchTime() {
        return lastSwitchTime;
    }
}
