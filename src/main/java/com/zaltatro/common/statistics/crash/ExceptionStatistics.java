package com.zaltatro.common.statistics.crash;

/**
 * Keeps caught exceptions for the crash statistics.
 */
public class ExceptionStatistics {
}
