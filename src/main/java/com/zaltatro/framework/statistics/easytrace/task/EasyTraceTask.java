package com.zaltatro.framework.statistics.easytrace.task;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;

/**
 * One traced action with its values, as the statistics queue takes it.
 */
public class EasyTraceTask {
    private final EasyTraceEvent2 event;
    private String svar1 = "";

    public EasyTraceTask(EasyTraceEvent2 event) {
        this.event = event;
    }

    public EasyTraceTask setSvar1(String svar1) {
        this.svar1 = svar1;
        return this;
    }

    @Override
    public String toString() {
        return event.name() + "|" + svar1;
    }
}
