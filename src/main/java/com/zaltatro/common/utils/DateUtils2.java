/*
 * Formats birthdays and durations for display.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates and durations as the app shows them.
 */
public class DateUtils2 {

    /**
     * "yyyy-MM-dd" gives "MM-dd"; anything else gives "".
     */
    public static String formatBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Strict parsing, so "2000-02-30" throws and gives "" instead of rolling over to
            // March.
            in.setLenient(false);
            // parse reads from the start and may stop before the end, so "1990-05-17x" still gives
            // "05-17".
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(in.parse(birthday));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatSeconds(Context context, long seconds) {
        // Negative input counts as 0 and gives "00:00".
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            // 3725 seconds gives "1:02:05"; hours are not padded.
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        // 125 seconds gives "02:05".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
