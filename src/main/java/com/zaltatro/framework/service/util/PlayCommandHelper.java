/*
 * Records the flags and wall-clock time of the latest play command in volatile fields, so any
 * thread sees them.
 */
package com.zaltatro.framework.service.util;

/**
 * Notes the play commands sent to the service: the flags and time of the last one.
 */
public class PlayCommandHelper {
    private static final PlayCommandHelper instance = new PlayCommandHelper();

    private volatile int lastFlags;
    private volatile long lastPlayTime;

    public static PlayCommandHelper getInstance() {
        return instance;
    }

    public void onPlay(int flags) {
        // The two writes are separate, so a reader may briefly see new flags with the previous
        // time.
        lastFlags = flags;
        lastPlayTime = System.currentTimeMillis();
    }
}
