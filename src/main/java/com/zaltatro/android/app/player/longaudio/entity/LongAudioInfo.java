/*
 * Holds a track's programme data. followed is public and mutable so the top bar can flip it
 * locally; album id, name and duration are set only by the constructor.
 */
package com.zaltatro.android.app.player.longaudio.entity;

/**
 * The long-audio programme (album) a track belongs to: the track's hash and duration (s), and
 * whether the user follows the programme.
 */
public class LongAudioInfo {
    public String hash;
    public boolean followed;
    private long albumId;
    private String albumName;
    private int duration;

    public LongAudioInfo(String hash, long albumId, String albumName, int duration) {
        this.hash = hash;
        this.albumId = albumId;
        this.albumName = albumName;
        this.duration = duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isValid() {
        // For example, an albumId of 0 or an empty hash fails this check, and LongAudioHelper then
        // treats the track as not long audio.
        return albumId > 0 && hash != null && !hash.isEmpty();
    }
}
