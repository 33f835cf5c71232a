package com.zaltatro.framework.service.util;

import com.zaltatro.common.statistics.event.model.StatisticsEvent;
import com.zaltatro.common.statistics.trace.StatisticsManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * Each method forwards its arguments unchanged to StatisticsManager.trace.
 */
@Deprecated
public class BackgroundServiceUtil {

	public static void trace(EasyTraceEvent event) {
		StatisticsManager.trace(event);
	}

	public static void trace(EasyTraceEvent event, String begin) {
		StatisticsManager.trace(event, begin);
	}

	public static void trace(StatisticsEvent event) {
		StatisticsManager.trace(event);
	}
}
