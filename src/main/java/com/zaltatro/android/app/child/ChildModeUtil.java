/*
 * Offers one static check for youth mode, passed straight through from YouthModeState.
 */
package com.zaltatro.android.app.child;

import com.zaltatro.android.app.setting.YouthModeState;

/**
 * Youth (child) mode: the app shows children's content and hides adult controls.
 */
public class ChildModeUtil {

    public static boolean isChildMode() {
        return YouthModeState.isEnabled();
    }
}
