package com.zaltatro.common.playinfo;

/**
 * The now-playing song as the service reports it.
 */
public class CurrentMusicInfo {
}
