/*
 * Keeps the last reported state of two players in a fixed two-slot array, guarded by the instance
 * lock, so readers get playback state without asking the service. update stamps each report with
 * the elapsed-realtime clock, and getPosition adds the time since then while the player plays. The
 * current index is a separate volatile value outside that lock.
 */
package com.zaltatro.framework.service.util;

import android.os.SystemClock;

/**
 * The player state that the playback service last reported, per player index (0: the queue's
 * player), read without IPC. The position goes on with the clock while the player plays.
 */
public class PlayerStateCache {
    private static final PlayerStateCache instance = new PlayerStateCache();

    private static class State {
        boolean playing;
        /**
         * -1 marks duration and position as not yet reported.
         */
        long duration = -1;
        long position = -1;
        long reportedAt;
        float volume = 1f;
    }

    /**
     * Only indices 0 and 1 exist, and any other index throws ArrayIndexOutOfBoundsException.
     */
    private final State[] states = {new State(), new State()};
    private volatile int currentIndex;

    public static PlayerStateCache getInstance() {
        return instance;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /** What the player at index reports: whether it plays, its duration and position (ms), volume. */
    public synchronized void update(int index, boolean playing, long duration, long position, float volume) {
        State state = states[index];
        state.playing = playing;
        state.duration = duration;
        state.position = position;
        // elapsedRealtime counts on through deep sleep and is not moved by wall-clock changes, so
        // the time added later is not thrown off by clock changes.
        state.reportedAt = SystemClock.elapsedRealtime();
        state.volume = volume;
    }

    public synchronized boolean isPlaying(int index) {
        return states[index].playing;
    }

    public synchronized long getDuration(int index) {
        return states[index].duration;
    }

    public synchronized long getPosition(int index) {
        State state = states[index];
        // A paused or unreported player returns the stored value as it is, so -1 still means
        // unknown.
        if (!state.playing || state.position < 0) {
            return state.position;
        }
        // Example: position 30000 reported at 100000 and read at 105000 gives 35000, and with a
        // duration of 32000 the result is capped at 32000. A duration of 0 or less counts as
        // unknown, so no cap applies.
        long position = state.position + SystemClock.elapsedRealtime() - state.reportedAt;
        return state.duration > 0 ? Math.min(position, state.duration) : position;
    }

    public synchronized float getVolume(int index) {
        return states[index].volume;
    }
}
