/*
 * buildPageUrl joins the package root, the unencoded pid and a path that always starts with a
 * slash.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * The web pages of the mini-apps' packages, served at https://miniapp.example/pkg/<pid><path>.
 */
public class MiniAppWebUtils {

    /** path may be percent-encoded ("%2Fsquare.html"). */
    public static String buildPageUrl(String pid, String path) {
        // An empty path gives the root. "square.html" becomes "/square.html", and "%2Fa" decodes
        // to "/a".
        String decoded = TextUtils.isEmpty(path) ? "/" : Uri.decode(path);
        if (!decoded.startsWith("/")) {
            decoded = "/" + decoded;
        }
        return "https://miniapp.example/pkg/" + pid + decoded;
    }

    /** Loads url (a page or a javascript: call) into a web view that may be gone. */
    public static void loadUrl(WebView webView, String url) {
        // With no view or an empty url, nothing loads.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
