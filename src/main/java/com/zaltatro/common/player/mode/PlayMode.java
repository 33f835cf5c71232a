/*
 * The three queue play modes: repeat all, repeat one song, and random order.
 */
package com.zaltatro.common.player.mode;

/**
 * The play modes of the queue.
 */
public enum PlayMode {
    REPEAT_ALL,
    REPEAT_SINGLE,
    RANDOM
}
