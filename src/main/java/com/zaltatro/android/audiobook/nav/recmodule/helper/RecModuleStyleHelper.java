/*
 * Picks the compact layout from the screen width.
 */
package com.zaltatro.android.audiobook.nav.recmodule.helper;

import android.content.res.Resources;

/**
 * The style of the long-audio parts: compact on narrow screens (under 360dp).
 */
public class RecModuleStyleHelper {

    public static boolean isCompactStyle() {
        // Uses the system configuration rather than the app's resources; for example, 320dp is
        // compact, while 360dp and wider is not.
        return Resources.getSystem().getConfiguration().screenWidthDp < 360;
    }
}
