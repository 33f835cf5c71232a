/*
 * Keeps the tuned station and a playing flag in static volatile fields, so every thread reads the
 * latest write. Tuning to null also stops playback, and play takes effect only while a station is
 * tuned. isCurrentUseKGFmPlayer answers the same flag, so the radio counts as in use exactly while
 * it is marked playing.
 */
package com.zaltatro.framework.service.fm;

import com.zaltatro.common.module.fm.model.RadioEntry;

/**
 * The radio player beside the song queue: the station it is tuned to and whether it plays. While
 * it is in use the queue's track getters answer from its station. Its stream engine is not part
 * of this program, so playing only marks the tuned station as playing.
 */
public class KGFmPlaybackServiceUtil {
    private static volatile RadioEntry currentChannel;
    private static volatile boolean playing;

    public static void setCurrentChannel(RadioEntry channel) {
        currentChannel = channel;
        // Clearing the station also clears playing, so a cleared station does not leave the player
        // marked as playing.
        if (channel == null) {
            playing = false;
        }
    }

    public static RadioEntry getKGFmCurrentChannel() {
        return currentChannel;
    }

    /** Plays the tuned station; does nothing when none is tuned. */
    public static void playKGFm() {
        // With no station tuned this sets playing to false rather than leaving it unchanged.
        playing = currentChannel != null;
    }

    public static void stopKGFm() {
        playing = false;
    }

    public static boolean isKGFmPlaying() {
        return playing;
    }

    /** The stream is never waiting for data: there is no stream. */
    public static boolean isKGFmBuffering() {
        return false;
    }

    public static boolean isCurrentUseKGFmPlayer() {
        return playing;
    }
}
