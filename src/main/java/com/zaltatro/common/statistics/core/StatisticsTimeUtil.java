/*
 * Formats with a new SimpleDateFormat each call so threads never share one. Locale.US fixes digits
 * and names, and the time zone is the device's.
 */
package com.zaltatro.common.statistics.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the statistics report them.
 */
public class StatisticsTimeUtil {

    public static String formatTime(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }
}
