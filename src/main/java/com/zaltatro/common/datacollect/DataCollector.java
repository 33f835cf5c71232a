/*
 * A singleton that turns UI and app events into StatisticsManager.add(category, value) calls. View
 * events record the view id in hex; dialog and page events record the runtime class name. The many
 * click entry points all funnel into trackClick, so they produce identical click records.
 */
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
        // Records the constant's name, so AppExit is stored as the text AppExit.
        StatisticsManager.getInstance().add("app", type.name());
    }

    public void trackClick(View view) {
        // Integer.toHexString writes the id unsigned: 0x7f0a0012 becomes 7f0a0012, and a view
        // without an id (View.NO_ID, -1) becomes ffffffff.
        StatisticsManager.getInstance().add("click", Integer.toHexString(view.getId()));
    }

    public void trackItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Combines the list's id with the row index, e.g. 7f0a0012#3. The tapped view and the row
        // id are not part of the record.
        StatisticsManager.getInstance().add("item_click", Integer.toHexString(parent.getId()) + "#" + position);
    }

    public void trackLongClick(View view) {
        StatisticsManager.getInstance().add("long_click", Integer.toHexString(view.getId()));
    }

    public void onClick(View view) {
        trackClick(view);
    }

    public void onViewClick(View view) {
        trackClick(view);
    }

    public void onTouch(View view, android.view.MotionEvent event) {
        // Only the first finger's down event counts, so a tap or swipe adds one record rather than
        // one per move.
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            StatisticsManager.getInstance().add("touch", Integer.toHexString(view.getId()));
        }
    }

    public void collectTouch(View view, android.view.MotionEvent event) {
        onTouch(view, event);
    }

    public void collectClick(View view) {
        trackClick(view);
    }

    public void reportClick(View view) {
        trackClick(view);
    }

    public void onDialogShow(android.app.Dialog dialog) {
        // getClass().getName() gives the runtime subclass, so different dialog types stay apart.
        StatisticsManager.getInstance().add("dialog_show", dialog.getClass().getName());
    }

    public void onDialogDismiss(android.app.Dialog dialog) {
        StatisticsManager.getInstance().add("dialog_dismiss", dialog.getClass().getName());
    }

    public void trackPageSelected(Object listener) {
        // A null listener throws NullPointerException at getClass.
        StatisticsManager.getInstance().add("page_selected", listener.getClass().getName());
    }
}
