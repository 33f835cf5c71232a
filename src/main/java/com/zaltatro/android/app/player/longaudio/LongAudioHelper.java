/*
 * Decides the long-audio state by comparing the dispatcher's last LongAudioInfo with the playback
 * service's current track hash, ignoring case. A missing or invalid info means the track is not
 * long audio.
 */
package com.zaltatro.android.app.player.longaudio;

import com.zaltatro.android.app.player.domain.longaudio.LongAudioInfoDispatcher;
import com.zaltatro.android.app.player.longaudio.entity.LongAudioInfo;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * Whether the player deals with long audio: the current track is the track of the programme that
 * was last put to play.
 */
public class LongAudioHelper {

    public static boolean isLongAudio() {
        LongAudioInfo info = LongAudioInfoDispatcher.getInstance().getCurrent();
        // isValid ensures the hash is non-null before equalsIgnoreCase is called. A null hash from
        // the service simply gives false.
        return info != null && info.isValid() && info.hash.equalsIgnoreCase(PlaybackServiceUtil.getCurrentHashvalue());
    }

    /** The player page is in long-audio mode while it shows a long-audio track. */
    public static boolean isLongAudioMode() {
        return isLongAudio();
    }

    public static boolean isPlayingLongAudio() {
        // This is true only when the current track is long audio and playback is running.
        return isLongAudio() && PlaybackServiceUtil.isPlaying();
    }
}
