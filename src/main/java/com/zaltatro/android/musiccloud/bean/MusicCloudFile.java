/*
 * An immutable value holding a cloud song's hash, display name and mix id, all fixed at
 * construction without null checks.
 */
package com.zaltatro.android.musiccloud.bean;

/**
 * A song in the user's music cloud.
 */
public class MusicCloudFile {
    private final String hash;
    private final String displayName;
    private final long mixId;

    public MusicCloudFile(String hash, String displayName, long mixId) {
        this.hash = hash;
        this.displayName = displayName;
        this.mixId = mixId;
    }

    public String getHash() {
        return hash;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getMixId() {
        return mixId;
    }
}
