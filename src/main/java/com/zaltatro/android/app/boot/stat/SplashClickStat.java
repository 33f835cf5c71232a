/*
 * Times one splash. create replaces the shared current instance, start records elapsedRealtime,
 * and stop reports the stay once and resets the start time to -1.
 */
package com.zaltatro.android.app.boot.stat;

import android.os.SystemClock;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * How long the user stays on the page that a splash ad opened; reported when the page closes.
 */
public class SplashClickStat {
    private final int splashId;
    /**
     * -1 means not started, so a stop without a start, or a second stop, reports nothing.
     */
    private long startTime = -1;

    private SplashClickStat(int splashId) {
        this.splashId = splashId;
    }

    /** The splash shown last, whose clicks are reported. */
    private static SplashClickStat current = new SplashClickStat(0);

    public static SplashClickStat create(int splashId) {
        current = new SplashClickStat(splashId);
        return current;
    }

    public static SplashClickStat getInstance() {
        return current;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime < 0) {
            return;
        }
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. A start at
        // 1000 and a stop at 4500 report ms=3500.
        StatisticsManager.getInstance().add("splash_stay", "id=" + splashId + ",ms=" + (SystemClock.elapsedRealtime() - startTime));
        startTime = -1;
    }

    /** How long (ms) the splash had been shown when it was clicked; -1 before it started. */
    public String getStatIvar1() {
        // The same elapsed time that stop would report, read without ending the timing.
        return String.valueOf(startTime < 0 ? -1 : SystemClock.elapsedRealtime() - startTime);
    }

    /** The splash's id. */
    public String getStatIvar3() {
        return String.valueOf(splashId);
    }
}
