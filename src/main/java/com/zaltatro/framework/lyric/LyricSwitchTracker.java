package com.zaltatro.framework.lyric;

/**
 * Notes song switches for the lyric display.
 */
public class LyricSwitchTracker {
}
