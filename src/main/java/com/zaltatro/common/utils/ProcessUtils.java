/*
 * Finds the name of the process the code runs in, which tells the app's processes apart.
 */
package com.zaltatro.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Names of the processes of the app.
 */
public class ProcessUtils {

    public static String getProcessName(Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, the platform gives the name directly, with no system service lookup.
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // On earlier versions, scans the running app processes for the entry whose pid matches
            // this process.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Falls back to the package name, which names the main process, when the list is missing
        // or has no match.
        return app.getPackageName();
    }
}
