/*
 * Reads the installed package's version name through the package manager, with an empty string as
 * the fallback.
 */
package com.zaltatro.android.support.version;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The app's versions.
 */
public class AppVersionUtils {

    /** The product version (the version name), "" when it can't be read. */
    public static String getPVersion() {
        try {
            String name = KGCommonApplication.getContext().getPackageManager()
                    .getPackageInfo(KGCommonApplication.getContext().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
