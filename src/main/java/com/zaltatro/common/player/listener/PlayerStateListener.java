/*
 * Callbacks a player makes as its source is prepared, plays, pauses, completes, or fails with two
 * error codes.
 */
package com.zaltatro.common.player.listener;

/**
 * Told when a player changes state.
 */
public interface PlayerStateListener {

    /** The source is ready to play. */
    void onPrepared();

    void onPlay();

    void onPause();

    /** The source has played to its end. */
    void onCompletion();

    void onError(int what, int extra);
}
