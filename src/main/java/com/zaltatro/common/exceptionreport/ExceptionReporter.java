/*
 * Keeps per-code totals in one process-wide instance. reportCode and report(int) both add 1
 * through reportCodeWithValue, which also logs each addition. report(Throwable) only logs and
 * never touches the counts.
 */
package com.zaltatro.common.exceptionreport;

import com.zaltatro.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts failure codes for the error statistics (a code can carry a value), and logs caught
 * exceptions.
 */
public class ExceptionReporter {
    private static final ExceptionReporter instance = new ExceptionReporter();

    private final Map<Integer, Integer> counts = new HashMap<>();

    public static ExceptionReporter getInstance() {
        return instance;
    }

    public void reportCode(int code) {
        reportCodeWithValue(code, 1);
    }

    public void report(int code) {
        reportCodeWithValue(code, 1);
    }

    public void report(Throwable t) {
        LogUtils.error("ExceptionReporter", t);
    }

    /**
     * synchronized guards the plain HashMap for both updates and reads. For example,
     * reportCodeWithValue(5, 3) followed by reportCode(5) leaves getCount(5) at 4.
     */
    public synchronized void reportCodeWithValue(int code, int value) {
        Integer count = counts.get(code);
        counts.put(code, (count == null ? 0 : count) + value);
        LogUtils.info("ExceptionReporter", "code " + code + " +" + value);
    }

    public synchronized int getCount(int code) {
        Integer count = counts.get(code);
        // A code that was never reported counts as 0.
        return count == null ? 0 : count;
    }
}
