/*
 * Process-wide fan-out of playback progress to registered listeners, called by whatever reports
 * the position.
 */
package com.zaltatro.common.playback.progress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the playing song's progress (0–1000, position and duration in ms) to the pages that show
 * it.
 */
public class PlayProgressDispatcher {
    private static final PlayProgressDispatcher instance = new PlayProgressDispatcher();

    /**
     * Copy-on-write, so listeners may add or remove themselves during a dispatch while the running
     * loop keeps its snapshot; a listener added twice is called twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onProgress(int progress, long position, long duration);
    }

    public static PlayProgressDispatcher getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onProgress(int progress, long position, long duration) {
        // Runs on the caller's thread; an exception thrown by one listener stops the rest.
        for (Listener listener : listeners) {
            listener.onProgress(progress, position, duration);
        }
    }
}
