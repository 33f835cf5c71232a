package com.zaltatro.ktv.utils.click;

import android.os.SystemClock;

/**
 * Stand-in for the KTV module's double-click guard.
 */
public class ClickChecker {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /** True when the previous click was less than half a second ago. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
