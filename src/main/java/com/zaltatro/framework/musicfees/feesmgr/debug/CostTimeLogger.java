/*
 * Debug timer keyed by name. The first mark of a key stores its start time in a shared map, and
 * later marks log the milliseconds elapsed since then. markEnd logs the elapsed time and forgets
 * the start.
 */
package com.zaltatro.framework.musicfees.feesmgr.debug;

import android.os.SystemClock;

import com.zaltatro.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Debug timer: logs the time from a key's first mark to its later marks and its end.
 */
public class CostTimeLogger {
    private static final Map<String, Long> starts = new HashMap<>();

    public static synchronized void mark(String key, String step) {
        Long start = starts.get(key);
        long now = SystemClock.elapsedRealtime();
        if (start == null) {
            starts.put(key, now);
            start = now;
        }
        LogUtils.d("CostTimeLogger", key + " " + step + " +" + (now - start) + "ms");
    }

    public static synchronized void markEnd(String key, String step) {
        // Removing the key lets its next mark start a fresh timing; a key that was never marked
        // logs without a time.
        Long start = starts.remove(key);
        LogUtils.d("CostTimeLogger", key + " " + step + (start == null ? "" : " +" + (SystemClock.elapsedRealtime() - start) + "ms"));
    }
}
