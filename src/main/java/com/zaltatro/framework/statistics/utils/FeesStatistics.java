package com.zaltatro.framework.statistics.utils;

/**
 * Marks when a fee check starts, for the fee statistics.
 */
public class FeesStatistics {
}
