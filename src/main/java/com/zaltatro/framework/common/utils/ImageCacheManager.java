/*
 * Measures the image loader's disk cache folder through FileSizeUtil.
 */
package com.zaltatro.framework.common.utils;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;

/**
 * The image loader's disk cache.
 */
public class ImageCacheManager {
    private static final ImageCacheManager instance = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return instance;
    }

    /** The bytes that the image cache holds; types selects caches, and the app has one. */
    public long getCacheSize(int types) {
        // The folder is Glide's default cache directory name under the app's cache folder.
        File dir = new File(KGCommonApplication.getContext().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        // Bytes of every file below that folder; 0 if it does not exist.
        return FileSizeUtil.getTreeStats(dir.getPath())[1];
    }
}
