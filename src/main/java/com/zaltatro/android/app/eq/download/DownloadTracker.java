/*
 * A single query: whether the file at path is still being downloaded.
 */
package com.zaltatro.android.app.eq.download;

/**
 * Tells which files are being downloaded.
 */
public interface DownloadTracker {
    boolean isDownloading(String path);
}
