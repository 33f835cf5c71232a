package com.zaltatro.framework.service.entity;

/**
 * One item of the play queue: a song, a library song or a file, with where it came from.
 */
public class KGMusicWrapper {
}
