/*
 * Identifies who began an action, either by page key or by numeric source, with an optional page
 * path that overrides both when plays are traced.
 */
package com.zaltatro.common.player.manager;

/**
 * Who started an action (a play, a playlist change): the page by its key, or a source id.
 */
public class Initiator {
    private final String pageKey;
    private final long source;
    private String pagePath;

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

    /**
     * The page path that a play from this page is traced under: the one appended, else the page
     * key, or the source id.
     */
    public String getPagePath() {
        // Picks the first value that is set: create("home").appendPagePath("home/list") gives
        // "home/list", create("home") gives "home", and create(42) gives "42".
        return pagePath != null ? pagePath : pageKey != null ? pageKey : String.valueOf(source);
    }

    /** Traces plays from this initiator under the given page path instead. */
    public Initiator appendPagePath(String path) {
        // Changes this instance rather than a copy, so every holder of it sees the new path.
        this.pagePath = path;
        return this;
    }

    /** Neither a page nor a source. */
    public boolean isInvalid() {
        return pageKey == null && source == 0;
    }
}
