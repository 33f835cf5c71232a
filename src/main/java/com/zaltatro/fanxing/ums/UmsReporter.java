/*
 * Reports a short-video event to StatisticsManager under the key "ums", as a single text of the
 * event id and three values joined by "|".
 */
package com.zaltatro.fanxing.ums;

import android.content.Context;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Reports an event of the short-video pages with its values to the statistics queue.
 */
public class UmsReporter {

    public static void onEvent(Context context, String eventId, String p1, String p2, String p3) {
        // A null value appears as the text null. For example, onEvent(c, "e1", "a", null, "b")
        // adds "e1|a|null|b".
        StatisticsManager.getInstance().add("ums", eventId + "|" + p1 + "|" + p2 + "|" + p3);
    }
}
