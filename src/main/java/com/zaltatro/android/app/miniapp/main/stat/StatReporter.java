/*
 * Adds each event string to the statistics manager under the "miniapp" category.
 */
package com.zaltatro.android.app.miniapp.main.stat;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Queues mini-app statistics events.
 */
public class StatReporter {

    public static void report(String event) {
        StatisticsManager.getInstance().add("miniapp", event);
    }
}
