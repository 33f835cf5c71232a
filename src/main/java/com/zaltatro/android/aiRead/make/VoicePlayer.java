/*
 * Wraps the static PlaybackServiceUtil second-player calls: the constructor subscribes to the
 * player's state callbacks, playFile sets a path and starts it, and each callback is passed to the
 * PlayerListener with the current TrackInfo. release unsubscribes and stops the player.
 */
package com.zaltatro.android.aiRead.make;

import com.zaltatro.android.aiRead.playmgr.PlayerListener;
import com.zaltatro.common.player.listener.PlayerStateListener;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.TrackInfo;

/**
 * Plays the AI reader's voice clips, one file at a time, on the app's second player (beside the
 * music queue), and tells the reader of each state of the clip.
 */
public class VoicePlayer implements PlayerStateListener {
    private final PlayerListener listener;
    /**
     * volatile so that the callbacks, whatever thread they run on, see the latest track set by
     * playFile or release.
     */
    private volatile TrackInfo track;

    public VoicePlayer(PlayerListener listener) {
        this.listener = listener;
        PlaybackServiceUtil.addKGSecondPlayerListener(this);
    }

    public void playFile(String path) {
        track = new TrackInfo(path);
        // The listener learns of the new track before playback starts, so the callbacks that
        // follow refer to a track it already knows.
        listener.onDataSourceChange(track, 0, 0);
        PlaybackServiceUtil.setKGSecondPlayerDataSourceWithPath(path);
        PlaybackServiceUtil.startKGSecondPlayer();
    }

    /** Plays the current clip on; nothing before the first. */
    public void play() {
        if (track != null) {
            PlaybackServiceUtil.startKGSecondPlayer();
        }
    }

    public void resume() {
        play();
    }

    public void pause() {
        PlaybackServiceUtil.pauseKGSecondPlayer();
    }

    public void release() {
        PlaybackServiceUtil.removeKGSecondPlayerListener(this);
        // The listener is removed first, so this player's callbacks stop reaching the reader while
        // the player stops.
        PlaybackServiceUtil.stopKGSecondPlayer();
        track = null;
    }

    @Override
    public void onPrepared() {
        listener.onPrepared(track);
    }

    @Override
    public void onPlay() {
        listener.onPlay(track);
    }

    @Override
    public void onPause() {
        listener.onPause(track);
    }

    @Override
    public void onCompletion() {
        listener.onCompletion(track);
    }

    @Override
    public void onError(int what, int extra) {
        listener.onError(track, what, extra);
    }
}
