package com.zaltatro.common.datacollect;

import com.zaltatro.common.datacollect.model.event.AppEventType;
import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Collects user and app events and hands them to the statistics queue.
 */
public class DataCollector {
    private static final DataCollector instance = new DataCollector();

    public static DataCollector getInstance() {
        return instance;
    }

    public void collect(AppEventType type) {
        StatisticsManager.getInstance().add("app", type.name());
    }
}
