package com.zaltatro.common.app.monitor;

/**
 * Settings of the main-thread monitor.
 */
public class MonitorConfig {
    /** A main-thread message that runs longer than this is logged as a block. */
    public long blockThresholdMs = 500;
}
