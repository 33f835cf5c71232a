package com.zaltatro.common.player.engine;

/**
 * The app-side state of the player around queue changes.
 */
public class PlayerManager {
}
