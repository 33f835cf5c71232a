package com.zaltatro.framework.setting.prefs;

/**
 * Playback settings kept across starts.
 */
public class PlaybackSettings {
}
