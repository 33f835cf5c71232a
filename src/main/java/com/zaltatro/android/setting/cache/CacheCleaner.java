/*
 * Deletes every entry inside five folders while leaving the folders themselves in place.
 */
package com.zaltatro.android.setting.cache;

import android.content.Context;

import com.zaltatro.common.constant.PathConstants;
import com.zaltatro.common.utils.FileUtils;

import java.io.File;

/**
 * Empties the app's caches: its cache folders (the image cache among them), the music cache,
 * search cache and logs.
 */
public class CacheCleaner {

    public static void clearAll(Context context) {
        File[] dirs = {context.getCacheDir(), context.getExternalCacheDir(), new File(PathConstants.KUGOU_CACHE_DIR),
                new File(PathConstants.SEARCH_CACHE_DIR), new File(PathConstants.LOG_DIR)};
        for (File dir : dirs) {
            // getExternalCacheDir is null when no shared storage is mounted, and listFiles is null
            // for a folder that is missing or unreadable; either way that folder is skipped and
            // the rest are still cleared.
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    FileUtils.deleteDir(file.getPath());
                }
            }
        }
    }
}
