package com.zaltatro.framework.service.util;

/**
 * The lyric time that goes with the playing position.
 */
public class LyricSync {
}
