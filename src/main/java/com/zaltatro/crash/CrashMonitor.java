/*
 * Installs a process-wide uncaught-exception handler. It first sends each exception to
 * CrashReporter and then hands the same thread and exception to whatever handler was installed
 * before, so that handler's behaviour still follows. Each call to init wraps the current handler
 * again, so calling it twice reports every exception twice.
 */
package com.zaltatro.crash;

import android.content.Context;

/**
 * The crash process's watcher: every uncaught exception of the process is reported before the
 * process ends.
 */
public class CrashMonitor {

    public static void init(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                CrashReporter.reportException(e);
                // With no earlier handler, nothing else runs after the report.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
