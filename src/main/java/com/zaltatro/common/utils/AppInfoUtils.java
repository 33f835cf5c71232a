/*
 * Reads what the system knows about this app.
 */
package com.zaltatro.common.utils;

import android.content.Context;

/**
 * Facts about this app as the system knows it.
 */
public class AppInfoUtils {

    public static String getAppName(Context context) {
        // loadLabel gives a CharSequence; String.valueOf turns it into plain text.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
