/*
 * Builds URL query strings, parses integers with a fallback, colours the first match of a word in
 * a text, and formats dates and byte counts for display.
 */
package com.zaltatro.common.utils;

import android.net.Uri;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers.
 */
public class StringUtil {

    /** "k1=v1&k2=v2" with the values URL-encoded, in the map's order. */
    public static String buildQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Adds & only before the second and later pairs, so an empty map gives "" and a single
            // pair has no separator.
            if (query.length() > 0) {
                query.append('&');
            }
            // Keys are appended as they are, without encoding, and a null value leaves the pair as
            // "key=".
            query.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                query.append(Uri.encode(entry.getValue()));
            }
        }
        return query.toString();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static int parseInt(String text, int defValue) {
        try {
            // Trimming lets " 12 " parse as 12; null, "1.5" and out-of-range numbers all fall
            // through the catch to defValue.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * text with the first occurrence of key from index start on in the given colour (#RRGGBB);
     * end of 0 or less means the key's own length.
     */
    public static CharSequence highlight(String text, String key, String color, int start, int end) {
        android.text.SpannableString span = new android.text.SpannableString(text);
        int index = key == null || key.isEmpty() ? -1 : text.indexOf(key, start);
        if (index >= 0) {
            // end is used as a length, not as an end index: in "hello world" with key "wor", start
            // 0 and end 0, the match at 6 colours 6 to 9, and min keeps a long end inside the
            // text.
            int length = end > 0 ? end : key.length();
            span.setSpan(new android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor(color)),
                    index, Math.min(text.length(), index + length), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** A time in milliseconds as "yyyy-MM-dd". */
    public static String formatTime(long timeMillis) {
        // Makes a new formatter on each call, since SimpleDateFormat must not be shared across
        // threads; the date follows the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }

    /** A byte count as "0B", "512B", "1.5K", "2.25M" or "1.07G". */
    public static String formatSize(long bytes) {
        String[] units = {"B", "K", "M", "G"};
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is G: 1536 gives 1.5K, 2 TiB
        // shows as 2048G, and negative counts are never divided and show in B.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // #.## keeps at most two decimals and drops trailing zeros, so 1024 bytes shows as "1K"
        // and not "1.00K".
        return new DecimalFormat("#.##").format(size) + units[unit];
    }
}
