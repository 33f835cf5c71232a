/*
 * Deprecated pass-through that forwards each trace call unchanged to the matching
 * StatisticsManager.trace overload, covering events, events with a begin string, and trace tasks.
 */
package com.zaltatro.framework.service.util;

import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

@Deprecated
public class BackgroundServiceUtil {

	public static void trace(EasyTraceEvent event) {
		StatisticsManager.trace(event);
	}

	public static void trace(EasyTraceEvent event, String begin) {
		StatisticsManager.trace(event, begin);
	}

	public static void trace(EasyTraceTask event) {
		StatisticsManager.trace(event);
	}
}
