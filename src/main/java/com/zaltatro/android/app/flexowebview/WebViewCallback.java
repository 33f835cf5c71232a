/*
 * Three required callbacks follow a page from load start to finish or error, each given its url.
 * The HTML and title hooks default to doing nothing, so implementers override only what they use.
 */
package com.zaltatro.android.app.flexowebview;

/**
 * The loads of a web page, told to the page that holds it.
 */
public interface WebViewCallback {

    void onLoadStart(String url);

    void onLoadFinished(String url);

    void onLoadError(String url);

    /** The finished page's HTML. */
    default void onProcessHtml(String html, String url, boolean finished) {
    }

    /** The title that the page reports. */
    default void onReceivedTitle(String url, String title, boolean hasTitle) {
    }
}
