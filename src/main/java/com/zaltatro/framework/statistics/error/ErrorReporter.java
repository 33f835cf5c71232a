/*
 * A process-wide singleton that keeps every reported Throwable in memory and also logs it under
 * the "ErrorReporter" tag.
 */
package com.zaltatro.framework.statistics.error;

import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the errors that the app caught, for the error statistics.
 */
public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    private final List<Throwable> errors = new ArrayList<>();

    public static ErrorReporter getInstance() {
        return instance;
    }

    /**
     * Synchronized so that reports from several threads can't corrupt the plain ArrayList.
     */
    public synchronized void report(Throwable t) {
        errors.add(t);
        LogUtils.error("ErrorReporter", t);
    }
}
