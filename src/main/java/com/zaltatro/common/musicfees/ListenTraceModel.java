/*
 * Immutable holder of a play request's origin, the page path and the list id; both are set once in
 * the constructor and only read afterwards.
 */
package com.zaltatro.common.musicfees;

/**
 * Where a play request came from, for the listen statistics: the page and the list.
 */
public class ListenTraceModel {
    private final String pagePath;
    private final long listId;

    public ListenTraceModel(String pagePath, long listId) {
        this.pagePath = pagePath;
        this.listId = listId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public long getListId() {
        return listId;
    }
}
