/*
 * Measures a stay on the elapsed-realtime clock between start and stop, and adds one ad_stay
 * record to StatisticsManager for each start/stop pair.
 */
package com.zaltatro.android.ads.adstat.bi;

import android.os.SystemClock;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * How long the user stays on an ad's page; reported when the page closes.
 */
public class AdStayTracker {
    /** The argument under which a page gets the ad whose stay it tracks. */
    public static final String KEY_AD_STAY_ENTITY = "extra_ad_stay_entity";

    private final AdStayEntity entity;
    /**
     * -1 means not running; stop checks it, so a stop without a start, or a second stop, reports
     * nothing.
     */
    private long startTime = -1;

    private AdStayTracker(AdStayEntity entity) {
        this.entity = entity;
    }

    public static AdStayTracker create(AdStayEntity entity) {
        return new AdStayTracker(entity);
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime < 0) {
            return;
        }
        // The record reads e.g. id=5,position=mobile_splash,ms=3200 for a stay of 3.2 seconds.
        StatisticsManager.getInstance().add("ad_stay", "id=" + entity.adId + ",position=" + entity.position
                + ",ms=" + (SystemClock.elapsedRealtime() - startTime));
        startTime = -1;
    }
}
