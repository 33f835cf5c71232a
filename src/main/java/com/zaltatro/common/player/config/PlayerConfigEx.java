package com.zaltatro.common.player.config;

/**
 * More settings handed to the player.
 */
public class PlayerConfigEx {
}
