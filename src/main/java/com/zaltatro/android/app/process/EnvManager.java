/*
 * Static checks on the app's environment. Online status comes from EnvironmentUtils, and the
 * environment hint is shown exactly when offline. isCover compares the package's first-install and
 * last-update times.
 */
package com.zaltatro.android.app.process;

import com.zaltatro.common.environment.EnvironmentUtils;

/**
 * The app's running environment as screens check it.
 */
public class EnvManager {

    /**
     * Whether the app may go online: offline mode is off.
     */
    public static boolean isOnline() {
        return EnvironmentUtils.isOnlineMode();
    }

    /**
     * Whether the playing bar shows the environment hint: while the app is offline.
     */
    public static boolean shouldShowEnvView() {
        return !isOnline();
    }

    /** Whether this install went over an older one (an update) rather than onto a clean device. */
    public static boolean isCover() {
        android.content.Context context = com.zaltatro.common.app.KGCommonApplication.getContext();
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A fresh install has equal times, so this gives false. For example, after any later
            // update lastUpdateTime moves on and the result is true.
            return info.firstInstallTime != info.lastUpdateTime;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, it is treated as a fresh install.
            return false;
        }
    }
}
