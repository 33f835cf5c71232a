/*
 * Immutable snapshot of the now-playing song as the service reports it: its hash, display name,
 * position and duration in milliseconds, and whether it is playing. Every value is fixed in the
 * constructor, so a newer state needs a new instance.
 */
package com.zaltatro.common.playinfo;

/**
 * The now-playing song as the service reports it: hash, name, position and length (ms), and
 * whether it plays.
 */
public class CurrentMusicInfo {
    private final String hash;
    private final String displayName;
    private final long position;
    private final long duration;
    private final boolean playing;

    public CurrentMusicInfo(String hash, String displayName, long position, long duration, boolean playing) {
        this.hash = hash;
        this.displayName = displayName;
        this.position = position;
        this.duration = duration;
        this.playing = playing;
    }

    public String getHash() {
        return hash;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }
}
