/*
 * dispatch builds a javascript: address and loads it into the given web view. Without a view, an
 * event or data, nothing happens.
 */
package com.zaltatro.android.app.minigame.bridge;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.zaltatro.android.app.minigame.post.event.MiniGamePostEvent;

import org.json.JSONObject;

/**
 * Hands a published mini-game post to the page in the web view
 * (KgWebMobileCall.onMiniGamePost(post)).
 */
public class MiniGameWebBridge {

    public static void dispatch(WebView webView, MiniGamePostEvent event) {
        if (webView == null || event == null || TextUtils.isEmpty(event.data)) {
            return;
        }
        // quote turns the data into a quoted, escaped JavaScript string literal, so the whole post
        // reaches the function as one argument.
        String post = JSONObject.quote(event.data);
        webView.loadUrl("javascript:KgWebMobileCall.onMiniGamePost(" + post + ")");
    }
}
