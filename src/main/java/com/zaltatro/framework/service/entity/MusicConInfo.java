/*
 * Immutable pair of a song hash and the condition text received for it; only the hash has a
 * getter.
 */
package com.zaltatro.framework.service.entity;

/**
 * Playback conditions that the server sent for a song (by its hash): what may be played of it.
 */
public class MusicConInfo {
    private final String hash;
    private final String condition;

    public MusicConInfo(String hash, String condition) {
        this.hash = hash;
        this.condition = condition;
    }

    public String getHash() {
        return hash;
    }
}
