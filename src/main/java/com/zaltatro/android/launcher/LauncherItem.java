/*
 * getName returns the package name constant, not a display label.
 */
package com.zaltatro.android.launcher;

/**
 * The group-chat app that the launcher offers.
 */
public class LauncherItem {
    private static final String PACKAGE_NAME = "com.zaltatro.android.kuqun";

    public String getName() {
        return PACKAGE_NAME;
    }
}
