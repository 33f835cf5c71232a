/*
 * Routes every logging call to android.util.Log, under either the caller's tag or the shared tag.
 * Debug, info and verbose output go through d, i or verbose and are dropped while the mutable
 * enabled flag is false, but error and throwable calls always write. The many alias methods only
 * choose the tag and pass on to one of these, and init resets the mutable flags from the two
 * constants.
 */
package com.zaltatro.common.utils;

import android.util.Log;

/**
 * The app's log front. Release builds keep info and error logs; debug-only output is gated by
 * {@link #DEBUG}.
 */
public class LogUtils {
    private static final String TAG = "zaltatro";

    /**
     * A compile-time constant: isDebug() and isDebugMode() return it directly, so changing
     * debugEnabled or the isDebug field does not affect them.
     */
    public static final boolean DEBUG = false;
    public static final boolean LOG_ENABLED = true;

    /**
     * Of these flags, only enabled decides whether d, i and verbose write; no flag affects error
     * logging.
     */
    public static boolean enabled = true;
    public static boolean isLogEnabled = true;
    public static boolean logEnabled = true;
    public static boolean debugEnabled = DEBUG;
    public static boolean isDebug = DEBUG;

    public static void init() {
        // Resets the flags to the constants, undoing any change made to them at run time.
        enabled = isLogEnabled = logEnabled = LOG_ENABLED;
        debugEnabled = DEBUG;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isDebugMode() {
        return DEBUG;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return isLogEnabled;
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message appear as the text "null".
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        // Not gated by enabled, so errors are written even while other output is off.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }

    /**
     * These aliases differ only in their tag: the one-argument forms use the shared tag, and all
     * of them end in d, i or e, so they obey the same gate.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void log(String msg) {
        i(TAG, msg);
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String msg) {
        d(TAG, msg);
    }

    public static void debugPrint(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(Throwable e) {
        Log.i(TAG, "", e);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        i(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        i(tag, msg);
    }

    public static void trace(String tag, String msg) {
        i(tag, msg);
    }

    public static void print(String msg) {
        i(TAG, msg);
    }

    public static void printMessage(String msg) {
        i(TAG, msg);
    }

    public static void logMessage(String msg) {
        i(TAG, msg);
    }

    /** Logs a text longer than one log line can hold, in pieces. */
    public static void logLong(String tag, String msg) {
        // A null message is logged once as "null", since the loop below would throw on it.
        if (msg == null) {
            i(tag, null);
            return;
        }
        // Cuts at fixed 3000-character steps: a 7000-character text logs as 0–3000, 3000–6000 and
        // 6000–7000, with min keeping the last cut inside the text; an empty text logs nothing.
        for (int start = 0; start < msg.length(); start += 3000) {
            i(tag, msg.substring(start, Math.min(msg.length(), start + 3000)));
        }
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        // Unlike e(Throwable), this keeps the caller's tag on the stack trace.
        Log.e(tag, "", e);
    }

    public static void error(Throwable e) {
        e(e);
    }

    public static void logError(Throwable e) {
        e(e);
    }

    public static void logError(String msg) {
        e(TAG, msg);
    }

    public static void logException(Throwable e) {
        e(e);
    }

    public static void logThrowable(Throwable e) {
        e(e);
    }

    public static void printError(Throwable e) {
        e(e);
    }

    public static void printException(Throwable e) {
        e(e);
    }

    public static void printStackTrace(Throwable e) {
        e(e);
    }
}
