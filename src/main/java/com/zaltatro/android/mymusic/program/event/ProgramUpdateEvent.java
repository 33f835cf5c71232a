/*
 * An immutable value object for a programme change: the action string, the album name and the
 * album id, each set once in the constructor.
 */
package com.zaltatro.android.mymusic.program.event;

/**
 * A programme (long-audio album) changed: action, its name and id.
 */
public class ProgramUpdateEvent {
    public final String action;
    public final String albumName;
    public final int albumId;

    public ProgramUpdateEvent(String action, String albumName, int albumId) {
        this.action = action;
        this.albumName = albumName;
        this.albumId = albumId;
    }
}
