/*
 * Turns a dex load result into a CrashInfo with code dexfail, passes it to DexFailReporter, then
 * logs that the app started without its dex files. A reporting failure is caught and logged, so it
 * does not escape handle and the final log line is still written.
 */
package com.zaltatro.android.support.dexfail;

import android.app.Application;
import android.util.Log;

import com.zaltatro.android.support.dexfail.report.DexFailCrash;
import com.zaltatro.android.support.dexfail.report.DexFailReporter;
import com.zaltatro.common.dex.DexLoadResult;
import com.zaltatro.common.entity.CrashInfo;

/**
 * Handles a start whose dex files failed to load: the failure is reported, and the app stays
 * without its init.
 */
public class DexFailHandler {
    private final Application app;

    private DexFailHandler(Application app) {
        this.app = app;
    }

    public static DexFailHandler with(Application app) {
        return new DexFailHandler(app);
    }

    public void handle(DexLoadResult result) {
        CrashInfo info = new CrashInfo();
        info.setCode("dexfail");
        // With no error, the trace holds the loaded count instead, e.g. "loaded 3"; with an error,
        // it holds that error's full stack trace.
        info.setStackTrace(result.error == null ? "loaded " + result.count : Log.getStackTraceString(result.error));
        info.setThrowable(result.error);
        try {
            DexFailReporter.report(new DexFailCrash(0, info));
        } catch (Exception e) {
            Log.e("DexFailHandler", "report failed", e);
        }
        Log.e("DexFailHandler", app.getPackageName() + " started without its dex files");
    }
}
