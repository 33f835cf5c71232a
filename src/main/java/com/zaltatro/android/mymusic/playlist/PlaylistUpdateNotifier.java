/*
 * Passes a playlist-change code to every listener registered on one shared instance, synchronously
 * on the caller's thread.
 */
package com.zaltatro.android.mymusic.playlist;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the pages that show playlists that the playlists changed.
 */
public class PlaylistUpdateNotifier {
    private static final PlaylistUpdateNotifier instance = new PlaylistUpdateNotifier();

    public interface Listener {
        /**
         * @param type what changed, e.g. 11 for a created playlist
         */
        void onPlaylistUpdate(int type);
    }

    /**
     * Copy-on-write, so register and unregister may run on any thread, even inside a callback,
     * while notifyUpdate walks a snapshot.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static PlaylistUpdateNotifier getInstance() {
        return instance;
    }

    public void register(Listener listener) {
        // A listener that is already registered is not added again, so it hears each update once.
        listeners.addIfAbsent(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyUpdate(int type) {
        // Walks the snapshot taken when the loop starts, so a listener removed during the loop
        // still gets this update.
        for (Listener listener : listeners) {
            listener.onPlaylistUpdate(type);
        }
    }
}
