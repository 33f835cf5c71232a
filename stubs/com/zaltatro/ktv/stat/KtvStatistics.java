package com.zaltatro.ktv.stat;

import android.app.Activity;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Stand-in for the KTV module's statistics: events go to the app's statistics queue.
 */
public class KtvStatistics {

    public static void onEvent(Activity activity, String eventId, String value) {
        StatisticsManager.getInstance().add("ktv", eventId + "=" + value);
    }
}
