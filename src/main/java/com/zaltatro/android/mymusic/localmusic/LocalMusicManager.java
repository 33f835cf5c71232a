/*
 * Counts the local library's storage roots through one shared instance, by adding up the sizes of
 * the path sets that ScanPathHelper returns for default and custom paths.
 */
package com.zaltatro.android.mymusic.localmusic;

import com.zaltatro.common.scan.ScanPathHelper;

import java.util.HashSet;

/**
 * The local library's storage: the roots that the media scan looks in.
 */
public class LocalMusicManager {
    private static final LocalMusicManager instance = new LocalMusicManager();

    public static LocalMusicManager getInstance() {
        return instance;
    }

    /** How many storage roots the library has. */
    public int getStorageCount() {
        int count = 0;
        // Adds each set's size, so sets of 2 and 1 paths give 3, and no sets give 0.
        for (HashSet<String> roots : ScanPathHelper.getDefaultAndCustomPaths()) {
            count += roots.size();
        }
        return count;
    }
}
