/*
 * A singleton map from address prefixes to page ids. register stores or replaces a prefix, and
 * getPageId picks the longest prefix the address starts with. Both methods lock the instance, so
 * the HashMap is never read while it changes.
 */
package com.zaltatro.common.base.page;

import java.util.HashMap;
import java.util.Map;

/**
 * The page ids of web pages, by the start of their address, for the statistics.
 */
public class PageIdRegistry {
    private static final PageIdRegistry INSTANCE = new PageIdRegistry();

    private final Map<String, Integer> pageIds = new HashMap<>();

    public static PageIdRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String urlPrefix, int pageId) {
        pageIds.put(urlPrefix, pageId);
    }

    /** The id of the longest registered start of url, or null. */
    public synchronized Integer getPageId(String url) {
        if (url == null) {
            return null;
        }
        String best = null;
        // Scans every prefix. With /a mapped to 1 and /a/b mapped to 2, the address /a/b/c matches
        // both and gets 2, while /a/x gets 1. Two different matching prefixes can't share a
        // length, so there is never a tie.
        for (String prefix : pageIds.keySet()) {
            if (url.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : pageIds.get(best);
    }
}
