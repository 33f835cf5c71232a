/*
 * Adds one "mvfee" statistics record as text; for example, report(5, 2, 10, 3) adds 10{mv=5,
 * type=2, page=3}.
 */
package com.zaltatro.framework.musicfees.mvfee;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * The MV purchase statistics: which MV, the fee type, and the event and page ids.
 */
public class MvFeeStatistics {

    public static void report(long mvId, int feeType, int eventId, int pageId) {
        StatisticsManager.getInstance().add("mvfee", eventId + "{mv=" + mvId + ", type=" + feeType + ", page=" + pageId + "}");
    }
}
