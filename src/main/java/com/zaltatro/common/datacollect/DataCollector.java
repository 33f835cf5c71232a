package com.zaltatro.common.datacollect;

import android.view.View;
import android.widget.AdapterView;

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

    public void trackClick(View view) {
        StatisticsManager.getInstance().add("click", Integer.toHexString(view.getId()));
    }

    public void trackItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsManager.getInstance().add("item_click", Integer.toHexString(parent.getId()) + "#" + position);
    }

    public void collectClick(View view) {
        trackClick(view);
    }

    public void reportClick(View view) {
        trackClick(view);
    }

    public void trackPageSelected(Object listener) {
        StatisticsManager.getInstance().add("page_selected", listener.getClass().getName());
    }
}
