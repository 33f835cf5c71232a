/*
 * Removes a fixed set of named script interfaces from a web view, one by one. A null view is
 * ignored.
 */
package com.zaltatro.common.web.safe;

import com.tencent.smtt.sdk.WebView;

/**
 * Takes the system's own script objects off a web view, which a page could otherwise reach.
 */
public class WebViewCompat {
    private static final String[] SYSTEM_INTERFACES = {"searchBoxJavaBridge_", "accessibility", "accessibilityTraversal"};

    public static void removeJavascriptInterface(WebView webView) {
        if (webView == null) {
            return;
        }
        for (String name : SYSTEM_INTERFACES) {
            webView.removeJavascriptInterface(name);
        }
    }
}
