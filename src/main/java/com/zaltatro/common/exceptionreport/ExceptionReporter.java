package com.zaltatro.common.exceptionreport;

/**
 * Counts failure codes for the error statistics.
 */
public class ExceptionReporter {
}
