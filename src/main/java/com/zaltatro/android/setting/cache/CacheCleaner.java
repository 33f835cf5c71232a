package com.zaltatro.android.setting.cache;

import android.content.Context;

import com.zaltatro.common.constant.PathConstants;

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
            if (dir != null) {
                deleteContents(dir);
            }
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }
}
