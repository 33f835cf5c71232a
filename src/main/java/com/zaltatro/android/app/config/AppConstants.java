package com.zaltatro.android.app.config;

/**
 * Keys of the app's remote configuration that belong to the app's own pages.
 */
public class AppConstants {
    public static final String ALBUM_VIDEO_LIKE = "album_video_like";
    public static final String ALBUM_VIDEO_STATISTICS = "album_video_statistics";
}
