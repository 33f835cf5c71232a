/*
 * Logs an uncaught exception, then hands it to the default handler captured when this object was
 * constructed, so it must be created before it is installed as the default; the check against this
 * keeps it from calling itself.
 */
package com.zaltatro.common.app;

import android.util.Log;

/**
 * Logs an uncaught exception of a strict-mode run, then hands it to the handler that was the
 * default before.
 */
public class StrictModeExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("StrictMode", "uncaught in " + t.getName(), e);
        if (previous != null && previous != this) {
            previous.uncaughtException(t, e);
        }
    }
}
