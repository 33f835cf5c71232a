/*
 * Immutable station record; all three values come in through the constructor and are only read
 * back by the getters.
 */
package com.zaltatro.common.module.fm.model;

/**
 * A radio station: its id, name and image.
 */
public class RadioEntry {
    private final long id;
    private final String name;
    private final String imageUrl;

    public RadioEntry(long id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
