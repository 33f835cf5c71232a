/*
 * Reaches the running MediaActivity through its static weak reference and asks the shown
 * PlayerFragment's root view to lay out again; it does nothing when the activity is gone, another
 * page is shown or the view doesn't exist.
 */
package com.zaltatro.android.app.player;

import android.view.View;

import com.zaltatro.android.app.MediaActivity;

/**
 * Helps the player page's views.
 */
public class PlayerViewHelper {

    /** Lays the shown player page out anew. */
    public static void refresh() {
        MediaActivity activity = MediaActivity.instanceRef == null ? null : MediaActivity.instanceRef.get();
        if (activity != null && activity.getCurrentFragment() instanceof PlayerFragment) {
            View root = activity.getCurrentFragment().getView();
            if (root != null) {
                root.requestLayout();
            }
        }
    }
}
