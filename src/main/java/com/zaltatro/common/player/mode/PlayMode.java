package com.zaltatro.common.player.mode;

/**
 * The play modes of the queue.
 */
public enum PlayMode {
}
