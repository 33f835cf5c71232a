/*
 * Hands a played song's trace text, unchanged, to the shared statistics manager under the
 * "playtrace" key.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Sends the trace of a played song to the statistics queue.
 */
public class PlayTraceTask {

    public static void send(String traceInfo) {
        StatisticsManager.getInstance().add("playtrace", traceInfo);
    }
}
