/*
 * Logs each crash and writes it to a new text file in the crash folder under the app's files
 * folder, named by the current time in milliseconds.
 */
package com.zaltatro.android.support.dexfail.report;

import android.content.Context;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;
import java.io.FileWriter;

/**
 * Keeps start crash reports in the app's files folder ("crash/"), one file per crash.
 */
public class DexFailReporter {

    public static void report(DexFailCrash crash) throws Exception {
        Log.e("DexFailReporter", "version " + crash.versionCode + "\n" + crash.info);
        Context context = KGCommonApplication.getContext();
        // Without an application context, only the log line is written.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // try-with-resources closes the writer even when write throws; the failure still reaches
        // the caller as the declared exception.
        try (FileWriter writer = new FileWriter(new File(dir, System.currentTimeMillis() + ".txt"))) {
            writer.write("version=" + crash.versionCode + "\n" + crash.info);
        }
    }
}
