/*
 * Thin wrappers over LogUtils for logging play requests.
 */
package com.zaltatro.framework.service.util;

import android.util.Log;

import com.zaltatro.common.utils.LogUtils;

/**
 * Log of play requests.
 */
public class PlaybackLogger {

    public static void log(String tag, String msg) {
        LogUtils.info(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        // The stack trace is appended to the message as text after a line break, rather than
        // passed on as a throwable.
        LogUtils.e(tag, msg + "\n" + Log.getStackTraceString(t));
    }
}
