/*
 * Reads the server's integer tag flags; only the value 1 counts as set.
 */
package com.zaltatro.android.audiobook.category.filter;

public class FilterHelper {

    public static boolean isAudioNovelTag(int isAudioNovel) {
        return isAudioNovel == 1;
    }

    public static boolean isVipTag(int showVip) {
        return showVip == 1;
    }
}
