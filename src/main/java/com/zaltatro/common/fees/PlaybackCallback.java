package com.zaltatro.common.fees;

/**
 * Told what the fee check decided for a play request.
 */
public interface PlaybackCallback {
}
