package com.zaltatro.common.player.config;

/**
 * Settings handed to the player.
 */
public class PlayerConfig {
}
