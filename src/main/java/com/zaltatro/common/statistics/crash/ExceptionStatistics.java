/*
 * Counts caught exceptions in one shared instance and logs each as an error. record and getCount
 * are synchronized, so the count stays exact across threads.
 */
package com.zaltatro.common.statistics.crash;

import com.zaltatro.common.utils.LogUtils;

/**
 * Keeps caught exceptions for the crash statistics.
 */
public class ExceptionStatistics {
    private static final ExceptionStatistics instance = new ExceptionStatistics();

    private int count;

    public static ExceptionStatistics getInstance() {
        return instance;
    }

    public synchronized void record(Throwable t) {
        count++;
        LogUtils.error("ExceptionStatistics", t);
    }

    public synchronized int getCount() {
        return count;
    }
}
