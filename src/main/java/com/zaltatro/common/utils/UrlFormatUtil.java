/*
 * Cuts a page address at the first '?' or '#', whichever comes earlier.
 */
package com.zaltatro.common.utils;

/**
 * Page addresses as statistics keep them.
 */
public class UrlFormatUtil {

    /** The address without its query and fragment; null stays null. */
    public static String format(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        // For "a/b?x=1#y", query is 3 and fragment is 7, so end becomes 3 and the result is "a/b";
        // for "a#f?x", fragment 1 wins.
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
