/*
 * Process-wide singleton that remembers the latest LongAudioInfo and pushes it to every registered
 * Listener. Listeners run synchronously on the thread that calls dispatch.
 */
package com.zaltatro.android.app.player.domain.longaudio;

import com.zaltatro.android.app.player.longaudio.entity.LongAudioInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the programme of the long-audio track that is put to play to the parts of the player.
 */
public class LongAudioInfoDispatcher {
    private static final LongAudioInfoDispatcher instance = new LongAudioInfoDispatcher();

    /**
     * A copy-on-write list lets a listener add or remove listeners during dispatch without a
     * ConcurrentModificationException. The running loop keeps seeing the list as it was when it
     * began.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * volatile lets another thread read the latest info without locking.
     */
    private volatile LongAudioInfo current;

    public interface Listener {
        void onLongAudioInfoChanged(LongAudioInfo info);
    }

    public static LongAudioInfoDispatcher getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The programme of the last long-audio track put to play, or null. */
    public LongAudioInfo getCurrent() {
        return current;
    }

    public void dispatch(LongAudioInfo info) {
        // The info is stored before any listener runs, so a listener that calls getCurrent already
        // sees the new value. A null info clears it.
        current = info;
        for (Listener listener : listeners) {
            listener.onLongAudioInfoChanged(info);
        }
    }
}
