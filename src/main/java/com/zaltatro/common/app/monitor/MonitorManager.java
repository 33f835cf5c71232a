/*
 * Installs a printer on the main Looper that times each dispatched message and logs those slower
 * than the config's blockThresholdMs. start installs it only once, and the printer reads config on
 * every message, so setConfig takes effect from the next one.
 */
package com.zaltatro.common.app.monitor;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

/**
 * Watches the main thread: each message that takes longer than the configured threshold is
 * logged as a block.
 */
public class MonitorManager {
    private static final MonitorManager instance = new MonitorManager();

    private MonitorConfig config = new MonitorConfig();
    private boolean started;

    public static MonitorManager getInstance() {
        return instance;
    }

    public void setConfig(MonitorConfig config) {
        this.config = config;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // The Looper prints a line starting with >>>>> before each message and <<<<< after it, and
        // the time between the two is the message's cost; this replaces any printer already set.
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long start;

            @Override
            public void println(String x) {
                if (x.startsWith(">>>>>")) {
                    start = SystemClock.uptimeMillis();
                } else if (x.startsWith("<<<<<")) {
                    long cost = SystemClock.uptimeMillis() - start;
                    // The test is strictly greater: with 500 ms, a 620 ms message is logged and
                    // one of exactly 500 ms is not.
                    if (cost > config.blockThresholdMs) {
                        Log.w("MonitorManager", "main thread blocked " + cost + "ms: " + x);
                    }
                }
            }
        });
    }
}
