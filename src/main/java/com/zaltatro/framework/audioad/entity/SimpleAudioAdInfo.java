/*
 * An immutable value object; every field is set once in the constructor and only read afterwards.
 */
package com.zaltatro.framework.audioad.entity;

/**
 * An audio ad: its length in seconds, its cover and how the cover is drawn.
 */
public class SimpleAudioAdInfo {
    private final int adDuration;
    private final String imageUrl;
    private final int coverStyle;

    public SimpleAudioAdInfo(int adDuration, String imageUrl, int coverStyle) {
        this.adDuration = adDuration;
        this.imageUrl = imageUrl;
        this.coverStyle = coverStyle;
    }

    /**
     * The ad's length in seconds.
     */
    public int getAdDuration() {
        return adDuration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCoverStyle() {
        return coverStyle;
    }
}
