/*
 * Counts calls in windows measured on the elapsed-realtime clock, which keeps running through deep
 * sleep and ignores wall-clock changes; getCount is synchronized across callers.
 */
package com.zaltatro.common.sharelib.util;

import android.os.SystemClock;

/**
 * Counts how often it is asked within its period: a loop that polls it learns how busy it runs.
 */
public class ThrottleTimer {
    private final long periodMs;
    private long windowStart;
    private int count;

    public ThrottleTimer(long periodMs) {
        this.periodMs = periodMs;
    }

    /** Counts this call and answers the calls so far in the current period. */
    public synchronized int getCount() {
        long now = SystemClock.elapsedRealtime();
        // Example with period 1000: calls at 5000, 5300 and 5900 ms answer 1, 2 and 3, and a call
        // at 6000 opens a new window and answers 1. Each window starts at the first call after the
        // previous one ran out, not on a fixed grid.
        if (now - windowStart >= periodMs) {
            windowStart = now;
            count = 0;
        }
        return ++count;
    }
}
