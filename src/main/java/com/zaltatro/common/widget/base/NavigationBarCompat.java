/*
 * Reports whether the device runs KitKat (API 19) or later.
 */
package com.zaltatro.common.widget.base;

import android.os.Build;

public class NavigationBarCompat {

    /**
     * Whether pages may draw under a translucent navigation bar.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
