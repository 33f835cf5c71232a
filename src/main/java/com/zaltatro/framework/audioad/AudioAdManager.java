/*
 * Holds the audio ad that is playing, as a single process-wide instance.
 */
package com.zaltatro.framework.audioad;

import com.zaltatro.framework.audioad.entity.SimpleAudioAdInfo;

/**
 * The audio ad that the playback service plays between songs, as this process knows it. The
 * service tells it when an ad starts; stop() ends it.
 */
public class AudioAdManager {
    private static final AudioAdManager instance = new AudioAdManager();

    /**
     * volatile, so a reader on any thread sees the latest ad or null. null means no ad is playing.
     */
    private volatile SimpleAudioAdInfo currentAd;

    public static AudioAdManager getInstance() {
        return instance;
    }

    public void onAdStarted(SimpleAudioAdInfo adInfo) {
        // Passing null has the same effect as stop.
        currentAd = adInfo;
    }

    public SimpleAudioAdInfo getCurrentAd() {
        return currentAd;
    }

    public boolean isAdPlaying() {
        // true from onAdStarted until stop.
        return currentAd != null;
    }

    public void stop() {
        currentAd = null;
    }
}
