/*
 * Switches the status bar's light-bar flag for an activity or window. A null activity or window
 * does nothing.
 */
package com.zaltatro.common.utils.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Dark or light icons on the status bar.
 */
public class StatusBarStyleUtil {

    public static void setDarkStatusBar(Activity activity, boolean dark) {
        if (activity != null) {
            setDarkStatusBar(activity.getWindow(), dark);
        }
    }

    public static void setDarkStatusBar(Window window, boolean dark) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        // The current flags are read first and only the light-status-bar bit is set or cleared, so
        // other system UI flags are kept; dark true sets the bit.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
