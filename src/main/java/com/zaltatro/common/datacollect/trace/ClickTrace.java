/*
 * Records a click under a name the caller chooses, in the same click category DataCollector uses
 * for view ids.
 */
package com.zaltatro.common.datacollect.trace;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Records a named click for the statistics queue.
 */
public class ClickTrace {

    public static void record(String name) {
        StatisticsManager.getInstance().add("click", name);
    }
}
