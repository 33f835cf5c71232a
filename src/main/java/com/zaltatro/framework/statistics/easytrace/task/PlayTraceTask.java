package com.zaltatro.framework.statistics.easytrace.task;

/**
 * Sends the trace of a played song.
 */
public class PlayTraceTask {
}
