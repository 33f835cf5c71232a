/*
 * Converts density-independent sizes to pixels, reads screen metrics and a short device
 * description, builds selected/normal colour lists, and throttles repeated taps through one shared
 * timestamp. The tap check is synchronized, so concurrent callers read and update the last
 * accepted time one at a time.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Sizes on the screen.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 and becomes 28, while at
        // density 1 the value passes through unchanged.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Starts half-way to the minimum so that the first check passes: now minus this value stays
     * positive, whereas subtracting Long.MIN_VALUE itself would wrap to a negative number and
     * refuse the first tap.
     */
    private static long lastClickTime = Long.MIN_VALUE / 2;

    /**
     * True when at least interval ms passed since the last click that passed; repeated taps in
     * between are refused.
     */
    public static synchronized boolean checkClickInterval(long interval) {
        long now = android.os.SystemClock.elapsedRealtime();
        // Uses the uptime clock, which wall-clock changes can't move, and a refused tap does not
        // reset the timer: with interval 500, taps at 0, 300 and 600 ms pass, fail and pass.
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** The device's model and screen size, as requests describe the device. */
    public static String getDeviceInfo(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return android.os.Build.MODEL + "|" + metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of the status bar over the activity's window. */
    public static int getStatusBarHeight(android.app.Activity activity) {
        return DeviceUtils.getStatusBarHeight(activity);
    }

    /** Text colours: selected for the selected state, normal otherwise. */
    public static ColorStateList createColorStateList(int normal, int selected) {
        // The selected set comes first because a state list takes the first set that matches, and
        // the empty set matches every state; in the other order, normal would always be shown.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }
}
