/*
 * Reads one query parameter of the address. Empty, non-hierarchical or unparseable addresses
 * return false instead of throwing.
 */
package com.zaltatro.android.app.flexowebview.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * What a page's address asks of its frame.
 */
public class WebUrlChecker {

    /** A page that draws under the title bar says so with fullpage=1 in its query. */
    public static boolean isFullPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            // Only the exact value "1" counts, so fullpage=true gives false. An opaque address
            // such as mailto: also gives false.
            return uri.isHierarchical() && "1".equals(uri.getQueryParameter("fullpage"));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
