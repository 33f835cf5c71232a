/*
 * Records the most recent song switch and when it happened, in one process-wide instance that any
 * thread may read.
 */
package com.zaltatro.framework.avatar.protocol;

/**
 * Notes song switches ("next", "previous") for the singer-avatar display, which reloads the
 * avatar of the new song.
 */
public class AvatarSwitchTracker {
    private static final AvatarSwitchTracker instance = new AvatarSwitchTracker();

    private volatile String lastSwitch;
    private volatile long lastSwitchTime;

    public static AvatarSwitchTracker getInstance() {
        return instance;
    }

    public void onSwitch(String how) {
        lastSwitch = how;
        // Wall-clock milliseconds, taken when onSwitch runs.
        lastSwitchTime = System.currentTimeMillis();
    }

    public String getLastSwitch() {
        // null until the first onSwitch.
        return lastSwitch;
    }

    public long getLastSwitchTime() {
        // 0 until the first onSwitch.
        return lastSwitchTime;
    }
}
