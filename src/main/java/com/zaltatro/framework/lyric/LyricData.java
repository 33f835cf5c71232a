/*
 * Holds a lyric's type code and its words as rows of strings, and never changes them. The array is
 * returned as it is, so callers share it.
 */
package com.zaltatro.framework.lyric;

/**
 * A song's lyric: its type (3 is an invalid lyric) and its words, row by row.
 */
public class LyricData {
    private final int lyricType;
    private final String[][] words;

    public LyricData(int lyricType, String[][] words) {
        this.lyricType = lyricType;
        this.words = words;
    }

    public int getLyricType() {
        return lyricType;
    }

    public String[][] getWords() {
        return words;
    }
}
