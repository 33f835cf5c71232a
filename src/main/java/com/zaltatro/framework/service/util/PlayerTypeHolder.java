/*
 * Holds the active player type as a volatile int, written by setPlayerType and readable from any
 * thread.
 */
package com.zaltatro.framework.service.util;

/**
 * Which player plays: the local one (0) or a network renderer (1), as the service last set it.
 */
public class PlayerTypeHolder {
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_DLNA = 1;

    private static final PlayerTypeHolder instance = new PlayerTypeHolder();

    private volatile int playerType = TYPE_LOCAL;

    public static PlayerTypeHolder getInstance() {
        return instance;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /**
     * Tests the value passed in, not the stored one; pass getPlayerType() to ask about the current
     * player.
     */
    public boolean isDlnaPlayer(int playerType) {
        return playerType == TYPE_DLNA;
    }
}
