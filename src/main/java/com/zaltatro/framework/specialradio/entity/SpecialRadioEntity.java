/*
 * Immutable value pairing a programme id with its trace tag; both are fixed at construction and
 * only read afterwards.
 */
package com.zaltatro.framework.specialradio.entity;

/**
 * A special radio programme: its id and the tag it is traced under.
 */
public class SpecialRadioEntity {
    private final long id;
    private final String tag;

    public SpecialRadioEntity(long id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public long getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}
