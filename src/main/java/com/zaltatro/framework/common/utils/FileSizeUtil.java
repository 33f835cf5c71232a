/*
 * Counts files and bytes by walking the file system. The results are two-slot arrays: slot 0 holds
 * the number of regular files and slot 1 their total length.
 */
package com.zaltatro.framework.common.utils;

import com.zaltatro.common.utils.FileEntry;

import java.io.File;

/**
 * Sizes of files and folders.
 */
public class FileSizeUtil {

    /** The bytes of a file, or of everything in a folder. */
    public static long getSize(FileEntry entry) {
        // Keeps only the byte slot of the tree walk over the entry's path.
        return getTreeStats(entry.getPath())[1];
    }

    /** {number of files, bytes} of the files right in the folder. */
    public static long[] getDirStats(String dir) {
        long[] stats = new long[2];
        // listFiles gives null for a path that is not a readable folder, and the result then stays
        // {0, 0}.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped. With a.txt of 10 bytes, b.txt of 5 and sub/c of 7, this
                // gives {2, 15}, while getTreeStats gives {3, 22}.
                if (file.isFile()) {
                    stats[0]++;
                    stats[1] += file.length();
                }
            }
        }
        return stats;
    }

    /** {number of files, bytes} of the file, or of the folder and all its subfolders. */
    public static long[] getTreeStats(String path) {
        long[] stats = new long[2];
        addTree(new File(path), stats);
        return stats;
    }

    private static void addTree(File file, long[] stats) {
        // A plain file counts itself, so a file path gives {1, its length}.
        if (file.isFile()) {
            stats[0]++;
            stats[1] += file.length();
            return;
        }
        // A missing path, an unreadable folder or an empty folder adds nothing. Recursion goes as
        // deep as the folders nest.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                addTree(child, stats);
            }
        }
    }
}
