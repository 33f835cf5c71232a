package com.zaltatro.common.player.listener;

/**
 * Told when a player changes state.
 */
public interface PlayerStateListener {
}
