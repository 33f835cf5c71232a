package com.zaltatro.framework.service;

/**
 * Builds the trace record of a played song.
 */
public class TraceInfoBuilder {
}
