/*
 * Installs a default handler for uncaught exceptions of every thread. It builds a crash record
 * with code 0, marked as not caught, and reports it, ignoring any exception the reporting throws.
 * It then passes the thread and exception on to the handler that was set before, if there was one.
 */
package com.zaltatro.crash;

import android.content.Context;

import com.zaltatro.android.support.dexfail.report.DexFailCrash;
import com.zaltatro.android.support.dexfail.report.DexFailReporter;
import com.zaltatro.crash.core.util.CrashInfoBuilder;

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
                try {
                    DexFailReporter.report(new DexFailCrash(0, CrashInfoBuilder.build(e, 0, false)));
                } catch (Exception ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
