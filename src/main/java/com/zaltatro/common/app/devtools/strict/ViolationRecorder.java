/*
 * Counts strict-mode violations in an atomic counter, so any thread can record one without a lock.
 */
package com.zaltatro.common.app.devtools.strict;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the strict-mode violations of this process.
 */
public class ViolationRecorder {
    private static final AtomicInteger count = new AtomicInteger();

    public static void record() {
        count.incrementAndGet();
    }
}
