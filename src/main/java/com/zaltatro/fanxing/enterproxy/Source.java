/*
 * Labels for the ways a live room can be entered.
 */
package com.zaltatro.fanxing.enterproxy;

/**
 * Where an entry into a live room came from.
 */
public class Source {
    /** A random room, entered from a system task. */
    public static final String FX_SYS_TASK_RANDOM_ENTRY_ROOM = "fx_sys_task_random_entry_room";
    /** A banner (ad) link. */
    public static final Source URI_BANNER = new Source("uri_banner");

    private final String value;

    /**
     * Being private, the constructor limits Source objects to the constants declared in this
     * class.
     */
    private Source(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
