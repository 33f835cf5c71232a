package com.zaltatro.framework.service;

/**
 * The playback service's interface.
 */
public interface IPlaybackService {
}
