/*
 * Holds one process-wide record of the queue the app last handed over: its play type (-1 when
 * none) and its trace model, plus counts of queue replacements and channel switches. Every method
 * is synchronized on the single instance, so the fields and counters change together. reset
 * forgets the queue but keeps the counts, while release also zeroes the counts.
 */
package com.zaltatro.common.player.engine;

import com.zaltatro.common.musicfees.ListenTraceModel;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * The app-side state of the player around queue changes: the play type and source of the queue
 * that the app last handed to the service, and how many queue and channel changes it saw.
 */
public class PlayerManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PlayerManager instance = new PlayerManager();

    private int playType = -1;
    private ListenTraceModel traceModel;
    private int queueChanges;
    private int channelSwitches;

    public static PlayerManager getInstance() {
        return instance;
    }

    public synchronized void onQueueReplaced(int lastPlayType, KGMusicWrapper[] oldQueue, int playType,
            KGMusicWrapper[] newQueue, boolean channelFlag, ListenTraceModel model) {
        this.playType = playType;
        this.traceModel = model;
        queueChanges++;
    }

    public synchronized void prepareQueueChange() {
        queueChanges++;
    }

    public synchronized void prepareChannelSwitch() {
        channelSwitches++;
    }

    /** Forgets the queue's play type and source, as when nothing could be queued. */
    public synchronized void reset() {
        playType = -1;
        traceModel = null;
    }

    /** Forgets everything, as when the queue is cleared. */
    public synchronized void release() {
        reset();
        queueChanges = 0;
        channelSwitches = 0;
    }
}
