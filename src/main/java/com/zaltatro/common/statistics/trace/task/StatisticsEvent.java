package com.zaltatro.common.statistics.trace.task;

import android.content.Context;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

/**
 * A traced action raised by a page, with the page's context.
 */
public class StatisticsEvent extends EasyTraceTask {

    public StatisticsEvent(Context context, EasyTraceEvent2 event) {
        super(event);
    }
}
