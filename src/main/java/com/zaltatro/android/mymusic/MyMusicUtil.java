/*
 * Answers whether personal FM plays by asking PlaybackServiceUtil whether FM mode is on; it keeps
 * no state of its own.
 */
package com.zaltatro.android.mymusic;

import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * Facts about what of "my music" plays.
 */
public class MyMusicUtil {

    /** Whether the playback service plays the personal FM. */
    public static boolean isPersonalFmPlaying() {
        return PlaybackServiceUtil.isFmModeEnabled();
    }
}
