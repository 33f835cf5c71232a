/*
 * Anything that can load a URL string.
 */
package com.zaltatro.common.web;

/**
 * A page that runs URLs, "javascript:" calls included.
 */
public interface WebLoader {
    void loadUrl(String url);
}
