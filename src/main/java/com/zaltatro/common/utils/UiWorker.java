package com.zaltatro.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, on worker threads (the name is old). Tasks may loop for a while
 * (the record timers), so each gets a thread of its own when the others are busy.
 */
public class UiWorker {
    private static final UiWorker instance = new UiWorker();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static UiWorker getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }

    /** Runs the work off the main thread. */
    public static void runAsync(Runnable runnable) {
        instance.execute(runnable);
    }
}
