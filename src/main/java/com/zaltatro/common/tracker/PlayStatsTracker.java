package com.zaltatro.common.tracker;

/**
 * Marks when a play request starts, for the play statistics.
 */
public class PlayStatsTracker {
}
