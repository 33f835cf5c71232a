/*
 * Adds one entry under the "play" key whose text is "start " followed by the current wall-clock
 * time in milliseconds.
 */
package com.zaltatro.common.tracker;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Marks when a play request starts, for the play statistics.
 */
public class PlayStatsTracker {

    public static void markPlayStart() {
        StatisticsManager.getInstance().add("play", "start " + System.currentTimeMillis());
    }
}
