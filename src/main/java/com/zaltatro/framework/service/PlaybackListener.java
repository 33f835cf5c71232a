package com.zaltatro.framework.service;

/**
 * Told what the player does.
 */
public interface PlaybackListener {
}
