/*
 * Both values are fixed at construction. The constructor takes pageHash first, then state.
 */
package com.zaltatro.android.app.event;

/**
 * Shows (state 1) or hides (state 0) the title bar of the web page whose hashCode is pageHash.
 */
public class TitleBarVisibilityEvent {
    public final int state;
    private final int pageHash;

    public TitleBarVisibilityEvent(int pageHash, int state) {
        this.pageHash = pageHash;
        this.state = state;
    }

    public int getPageHash() {
        return pageHash;
    }
}
