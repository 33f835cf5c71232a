/*
 * Builds a SWITCH_STATE statistics event. It passes an on or off label, chosen by isOpen, to the
 * base constructor and stores target as the inherited source.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.common.statistics.trace.task.StatisticsEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class SwitchStateTask extends StatisticsEvent {
	public SwitchStateTask(Context context, boolean isOpen, String target) {
		super(context, EasyTraceEvent.SWITCH_STATE, isOpen ? "开启" : "关闭");
		source = target;
	}
}
