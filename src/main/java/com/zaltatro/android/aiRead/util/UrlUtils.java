/*
 * Static helpers that work on a page's URL string.
 */
package com.zaltatro.android.aiRead.util;

import android.net.Uri;

import com.zaltatro.common.utils.UrlFormatUtil;

/**
 * Addresses of the pages the AI reader reads.
 */
public class UrlUtils {

    /** The page's own address, without its query and fragment. */
    public static String getOriginUrl(String url) {
        return UrlFormatUtil.format(url);
    }

    /** Where the page was shared from: its "source" parameter, or "". */
    public static String getSource(String url) {
        String source = Uri.parse(url).getQueryParameter("source");
        // Uri.getQueryParameter gives null when the parameter is absent, so that null is turned
        // into an empty string here.
        return source == null ? "" : source;
    }
}
