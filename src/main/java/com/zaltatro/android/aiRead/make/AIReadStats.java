/*
 * Wraps an EasyTraceEvent2 in an EasyTraceTask and hands it to StatisticsManager.onEvent; the
 * second form also sets the task's svar1 and svar2.
 */
package com.zaltatro.android.aiRead.make;

import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

/**
 * Statistics of the AI reading pages.
 */
public class AIReadStats {

    public static void trace(EasyTraceEvent2 event) {
        StatisticsManager.onEvent(new EasyTraceTask(event));
    }

    public static void trace(EasyTraceEvent2 event, String svar1, String svar2) {
        StatisticsManager.onEvent(new EasyTraceTask(event).setSvar1(svar1).setSvar2(svar2));
    }
}
