/*
 * Carries the index of the album store tab just selected, 0 for the first, posted on EventBus.
 */
package com.zaltatro.android.netmusic.ablumstore.event;

/**
 * Posted when the album store shows another of its tabs.
 */
public class AlbumStoreTabChangedEvent {
    public final int position;

    public AlbumStoreTabChangedEvent(int position) {
        this.position = position;
    }
}
