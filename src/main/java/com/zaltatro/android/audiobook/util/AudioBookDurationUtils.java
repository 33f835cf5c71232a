/*
 * Looks up a track's duration from the long-audio info currently held by the dispatcher.
 */
package com.zaltatro.android.audiobook.util;

import com.zaltatro.android.app.player.domain.longaudio.LongAudioInfoDispatcher;
import com.zaltatro.android.app.player.longaudio.entity.LongAudioInfo;

/**
 * Durations of audiobook tracks.
 */
public class AudioBookDurationUtils {

    /** The track's duration in seconds as its programme gave it, or 0 when unknown. */
    public static int getDuration(String hash) {
        LongAudioInfo info = LongAudioInfoDispatcher.getInstance().getCurrent();
        // Only the current track can match, compared case-insensitively; any other hash gives 0,
        // and a null hash throws a NullPointerException.
        return info != null && hash.equalsIgnoreCase(info.hash) ? info.getDuration() : 0;
    }
}
