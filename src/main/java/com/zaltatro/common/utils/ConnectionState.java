/*
 * Sends work to the main thread, now or after a delay, or to the background through UiWorker.
 */
package com.zaltatro.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread or in the background.
 */
public class ConnectionState {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the runnable runs synchronously, before this method returns.
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Always posted, even from the main thread, so it never runs inline.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runInBackground(Runnable runnable) {
        UiWorker.getInstance().execute(runnable);
    }
}
