/*
 * Each constant carries its bit rate as an int, which getValue returns unchanged.
 */
package com.zaltatro.common.entity;

/**
 * The qualities a song can be played in, by their bit rate.
 */
public enum AudioQuality {
    QUALITY_STANDARD(128);

    private final int value;

    AudioQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
