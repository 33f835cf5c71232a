/*
 * Builds a slash-separated page path by appending pieces to one StringBuilder, and build can be
 * called at any point.
 */
package com.zaltatro.framework.statistics.source;

import android.text.TextUtils;

/**
 * The path of pages that led to an action ("/a/b"), for the statistics.
 */
public class SourceBuilder {
    private final StringBuilder path = new StringBuilder();

    public static SourceBuilder create() {
        return new SourceBuilder();
    }

    public SourceBuilder append(String page) {
        // Null or empty pages are skipped, so appending "a", then null, then "b" builds "/a/b".
        if (!TextUtils.isEmpty(page)) {
            path.append('/').append(page);
        }
        return this;
    }

    public String build() {
        return path.toString();
    }
}
