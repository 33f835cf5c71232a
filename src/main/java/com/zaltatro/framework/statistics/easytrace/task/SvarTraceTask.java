/*
 * Records a statistics event that carries a caller-supplied svar1 value and source. The static
 * trace helper queues it through BackgroundServiceUtil.trace. The key list adds "ehc" fixed at
 * "-1" and "svar1" after the base fields.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.trace.task.StatisticsEvent;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class SvarTraceTask extends StatisticsEvent {
    private String svar1Value;

    public SvarTraceTask(EasyTraceEvent event, String svar1, String fo) {
        super(KGCommonApplication.getContext(), event);
        svar1Value = svar1;
        // fo is stored in the inherited source field, not in this class's own key list.
        source = fo;
    }

    public static void trace(EasyTraceEvent event, String svar1, String fo) {
        BackgroundServiceUtil.trace(new SvarTraceTask(event, svar1, fo));
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        mKeyValueList.put("ehc", "-1");
        mKeyValueList.put("svar1", svar1Value);
    }

}
