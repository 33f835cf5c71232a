package com.zaltatro.common.utils;

import android.net.Uri;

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
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                query.append(Uri.encode(entry.getValue()));
            }
        }
        return query.toString();
    }

    public static int parseInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /** A time in milliseconds as "yyyy-MM-dd". */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
