package com.zaltatro.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread ({@link #execute}) and hands results back to it ({@link #post}).
 */
public class UiWorker {
    private static final UiWorker instance = new UiWorker();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UiWorker getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
