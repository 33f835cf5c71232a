/*
 * Adds a "fees" statistics entry whose text is "start " followed by the current time in epoch
 * milliseconds.
 */
package com.zaltatro.framework.statistics.utils;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Marks when a fee check starts, for the fee statistics.
 */
public class FeesStatistics {

    public static void onStart() {
        StatisticsManager.getInstance().add("fees", "start " + System.currentTimeMillis());
    }
}
