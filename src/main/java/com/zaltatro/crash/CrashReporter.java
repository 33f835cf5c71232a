/*
 * Wraps a throwable in a CrashInfo with code "caught" and its stack text, and passes it to
 * DexFailReporter. The report and reportThrowable methods are plain aliases of reportException.
 */
package com.zaltatro.crash;

import android.util.Log;

import com.zaltatro.android.support.dexfail.report.DexFailCrash;
import com.zaltatro.android.support.dexfail.report.DexFailReporter;
import com.zaltatro.common.entity.CrashInfo;

/**
 * Reports an exception that was caught but should not have happened.
 */
public class CrashReporter {

    public static void reportException(Throwable e) {
        CrashInfo info = new CrashInfo();
        info.setCode("caught");
        info.setStackTrace(Log.getStackTraceString(e));
        info.setThrowable(e);
        try {
            // Any exception from building or sending the report is swallowed, so reporting from
            // inside a crash handler never throws in its turn.
            DexFailReporter.report(new DexFailCrash(0, info));
        } catch (Exception ignored) {
        }
    }

    public static void report(Throwable e) {
        reportException(e);
    }

    public static void reportThrowable(Throwable e) {
        reportException(e);
    }
}
