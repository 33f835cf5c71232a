/*
 * Describes one folder for the share library, with setters that return the rule so calls can
 * chain. The path, extensions and depth are fixed at construction, while pinned starts false and
 * keepDays starts at 0 until set.
 */
package com.zaltatro.common.sharelib;

import java.util.Collection;

/**
 * A folder that the share library scans: the file extensions taken, how many folder levels deep,
 * whether it is kept pinned, and after how many days its files expire (0: never).
 */
public class DirectoryRule {
    public final String path;
    private final Collection<String> extensions;
    private final int depth;
    private boolean pinned;
    private int keepDays;

    public DirectoryRule(String path, Collection<String> extensions, int depth) {
        this.path = path;
        // The collection is stored as passed, so later changes made by the caller show through
        // getExtensions.
        this.extensions = extensions;
        this.depth = depth;
    }

    public DirectoryRule setPinned(boolean pinned) {
        this.pinned = pinned;
        return this;
    }

    public DirectoryRule setKeepDays(int keepDays) {
        this.keepDays = keepDays;
        return this;
    }

    public int getKeepDays() {
        return keepDays;
    }

    public Collection<String> getExtensions() {
        return extensions;
    }

    public int getDepth() {
        return depth;
    }

    @Override
    public String toString() {
        // Lists every field except the extensions.
        return "DirectoryRule{" + path + ", depth=" + depth + ", pinned=" + pinned + ", keepDays=" + keepDays + "}";
    }
}
