/*
 * Runs work off the caller's thread on one of two executors. post queues tasks on one fixed
 * thread, so they run one at a time in submission order. execute and runAsync hand tasks to a
 * cached pool, which reuses an idle thread or starts a new one, so a long task never holds up the
 * others.
 */
package com.zaltatro.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread (the name is old). Posted work runs in order on one worker
 * thread; executed work may loop for a while (the record timers), so each task gets a thread of
 * its own when the others are busy.
 */
public class UiWorker {
    private static final UiWorker instance = new UiWorker();

    private final ExecutorService serial = Executors.newFixedThreadPool(1);
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static UiWorker getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public void post(Runnable runnable) {
        serial.execute(runnable);
    }

    /** Runs the work off the main thread. */
    public static void runAsync(Runnable runnable) {
        instance.execute(runnable);
    }
}
