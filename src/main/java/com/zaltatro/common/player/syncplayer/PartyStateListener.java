package com.zaltatro.common.player.syncplayer;

/**
 * Told when the party room changes.
 */
public interface PartyStateListener {
}
