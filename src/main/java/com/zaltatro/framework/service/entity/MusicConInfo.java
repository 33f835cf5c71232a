package com.zaltatro.framework.service.entity;

/**
 * Playback conditions that the server sent for a song.
 */
public class MusicConInfo {
}
