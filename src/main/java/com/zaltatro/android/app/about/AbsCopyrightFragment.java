/*
 * An activity that fills its screen with a WebView and shows the url and title taken from its
 * intent extras.
 */
package com.zaltatro.android.app.about;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.android.common.delegate.DelegateActivity;

/**
 * Shows an explanation page (copyright, privacy details): the web page of the "url" extra under
 * the "title" extra.
 */
public class AbsCopyrightFragment extends DelegateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a plain WebViewClient, links on the page load inside this WebView instead of going
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        // Without a url extra the view stays blank. The title may be null as well.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
