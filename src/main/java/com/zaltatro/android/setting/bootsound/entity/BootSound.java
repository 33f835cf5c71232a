/*
 * Immutable description of one boot sound: display name, file path, whether it is already
 * downloaded, whether the user may delete it, and a badge code. All values are fixed in the
 * constructor and read back unchanged.
 */
package com.zaltatro.android.setting.bootsound.entity;

/**
 * A sound that can play when the app starts.
 */
public class BootSound {
    private final String name;
    private final String path;
    private final boolean downloaded;
    private final boolean deletable;
    /**
     * Codes are as listed on the constructor; other values are stored unchecked.
     */
    private final int badge;

    /**
     * @param badge 1 new, 2 hot, 0 none
     */
    public BootSound(String name, String path, boolean downloaded, boolean deletable, int badge) {
        this.name = name;
        this.path = path;
        this.downloaded = downloaded;
        this.deletable = deletable;
        this.badge = badge;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public int getBadge() {
        return badge;
    }
}
