/*
 * Builds a time label by comparing the message day with today and yesterday on the default
 * calendar, then formats it with a SimpleDateFormat made for each call.
 */
package com.zaltatro.common.msgcenter.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of messages: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year,
 * else "yyyy-MM-dd HH:mm".
 */
public class MsgTimeFormatter {

    /**
     * @param time      the message time
     * @param inSeconds true when time is in seconds rather than milliseconds
     * @param withClock false leaves the hour and minute out of days before today
     */
    public static String format(long time, boolean inSeconds, boolean withClock) {
        // Seconds are scaled to milliseconds, so 1500 becomes 1500000.
        long millis = inSeconds ? time * 1000 : time;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String clock = withClock ? " HH:mm" : "";
        String pattern;
        if (sameDay(now, then)) {
            // Today always shows the clock, whatever withClock says.
            pattern = "HH:mm";
        } else {
            // Moving now back one day turns the same-day test into a yesterday test; without
            // withClock, yesterday is just "昨天".
            now.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(now, then)) {
                return "昨天" + (withClock ? new SimpleDateFormat(clock, Locale.getDefault()).format(new Date(millis)) : "");
            }
            pattern = (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd") + clock;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Both year and day of year must match, because day of year alone would equate the same
        // date in different years.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
