/*
 * Immutable result of scanning one audio file: its duration, mime type and bit rate, set in the
 * constructor. Only the duration and mime type have getters.
 */
package com.zaltatro.common.scan;

/**
 * What a scan learnt about an audio file: its length, mime type and bit rate.
 */
public class AudioInfo {
    private final long duration;
    private final String mimeType;
    private final int bitrate;

    public AudioInfo(long duration, String mimeType, int bitrate) {
        this.duration = duration;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
    }

    public long getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }
}
