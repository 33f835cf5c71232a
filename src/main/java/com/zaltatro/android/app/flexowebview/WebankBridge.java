/*
 * One shared instance changes a web view's settings and loads nothing itself, so bind must run
 * before the bank's page is loaded into that view.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The bank's identity-check pages: the page gets the settings it needs (script, storage) before
 * it loads; the check itself runs on the bank's page.
 */
public class WebankBridge {
    private static final WebankBridge INSTANCE = new WebankBridge();

    public static WebankBridge getInstance() {
        return INSTANCE;
    }

    public void bind(WebView webView, Context context) {
        // With either argument null, the settings stay as they were.
        if (webView == null || context == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets the page's media start without a tap from the user.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
