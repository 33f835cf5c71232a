/*
 * An immutable pair of file path and MIME type. The type alone decides whether the item counts as
 * a GIF or a video, and a null type is neither.
 */
package com.zaltatro.android.gallery.data;

/**
 * A picked picture or video on the device.
 */
public class MediaItem {
    private final String path;
    private final String mimeType;

    public MediaItem(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    /**
     * A GIF, shown with its animation.
     */
    public boolean isAnimated() {
        return "image/gif".equals(mimeType);
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
