/*
 * Immutable holder of one file path for a track played outside the queue; nothing checks the path,
 * so it may be null.
 */
package com.zaltatro.framework.service.util;

/**
 * A track the app's player plays outside its queue: the file it plays.
 */
public class TrackInfo {
    private final String path;

    public TrackInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
