/*
 * Immutable share-panel entry naming the platform the user picked.
 */
package com.zaltatro.common.share.model;

/**
 * An entry of the share panel: the platform that the user picked.
 */
public class ShareItem {
    private final String name;

    public ShareItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
