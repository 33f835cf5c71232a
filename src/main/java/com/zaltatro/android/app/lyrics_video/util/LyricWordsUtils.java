/*
 * Scans rows in order and returns at the first row that has at least one entry.
 */
package com.zaltatro.android.app.lyrics_video.util;

/**
 * Checks on a lyric's words.
 */
public class LyricWordsUtils {

    /** True when there are no rows or no row holds a word. */
    public static boolean isEmpty(String[][] words) {
        if (words != null) {
            for (String[] row : words) {
                // A row counts even when its strings are empty or null: {{""}} is not empty, while
                // {null, {}} is.
                if (row != null && row.length > 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
