package com.zaltatro.common.errors;

/**
 * A play request that cannot be carried out.
 */
public class PlaybackException extends Exception {
}
