package com.zaltatro.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task after another, on its worker thread (the name is old).
 */
public class UiWorker {
    private static final UiWorker instance = new UiWorker();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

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
