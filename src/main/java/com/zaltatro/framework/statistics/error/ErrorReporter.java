package com.zaltatro.framework.statistics.error;

/**
 * Keeps caught errors for the error statistics.
 */
public class ErrorReporter {
}
