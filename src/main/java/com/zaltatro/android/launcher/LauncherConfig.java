/*
 * Tells whether a package is installed by asking the package manager for its info;
 * NameNotFoundException means it is absent, and any other successful lookup counts as installed.
 */
package com.zaltatro.android.launcher;

import android.content.pm.PackageManager;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Which of the launcher's apps are installed on the phone.
 */
public class LauncherConfig {

    public boolean isInstalled(String packageName) {
        try {
            KGCommonApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
