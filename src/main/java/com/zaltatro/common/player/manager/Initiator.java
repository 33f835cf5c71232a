package com.zaltatro.common.player.manager;

/**
 * Who started an action (a play, a playlist change): the page by its key, or a source id.
 */
public class Initiator {
    private final String pageKey;
    private final long source;

    private Initiator(String pageKey, long source) {
        this.pageKey = pageKey;
        this.source = source;
    }

    public static Initiator create(String pageKey) {
        return new Initiator(pageKey, 0);
    }

    public static Initiator create(long source) {
        return new Initiator(null, source);
    }

    public String getPageKey() {
        return pageKey;
    }
}
