package com.zaltatro.framework.musicfees;

/**
 * Posted when the fee state of the playing song changed.
 */
public class MusicFeesEvent {
}
