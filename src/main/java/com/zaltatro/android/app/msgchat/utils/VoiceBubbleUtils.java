/*
 * Clamps seconds to 0 to 60, maps them linearly onto 70 to 200 dp, and converts to pixels by
 * screen density; negative and longer clips take the ends.
 */
package com.zaltatro.android.app.msgchat.utils;

import android.content.Context;

/**
 * Width of a voice message bubble: longer clips get wider bubbles, from 70dp up to 200dp at 60 s.
 */
public class VoiceBubbleUtils {
    private static final float MIN_DP = 70;
    private static final float MAX_DP = 200;
    private static final int MAX_SECONDS = 60;

    public static int getBubbleWidth(Context context, int seconds) {
        int clamped = Math.max(0, Math.min(seconds, MAX_SECONDS));
        // Example: 30 s gives 70 + 130 × 30 / 60 = 135 dp, which is 270 px at density 2.
        float dp = MIN_DP + (MAX_DP - MIN_DP) * clamped / MAX_SECONDS;
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
