/*
 * Removes repeated visibility calls, so the logic hears only real changes. After release every
 * call is ignored.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;

/**
 * Tells the page's logic when the page comes into the user's view and when it leaves it; only
 * changes are passed on.
 */
public class VisibilityHelper {
    private Activity activity;
    private KugouTingWebLogic listener;
    /**
     * Null until the first change, so the first call always passes, whether it reports visible or
     * invisible.
     */
    private Boolean visible;

    public VisibilityHelper(Activity activity) {
        this.activity = activity;
    }

    void setListener(KugouTingWebLogic listener) {
        this.listener = listener;
    }

    public void onVisible() {
        changeTo(true);
    }

    public void onInvisible() {
        changeTo(false);
    }

    private void changeTo(boolean nowVisible) {
        // For example, two onVisible calls in a row notify once. A null activity, set by release,
        // blocks every call.
        if (activity == null || (visible != null && visible == nowVisible)) {
            return;
        }
        visible = nowVisible;
        if (listener != null) {
            listener.onVisibilityChanged(nowVisible);
        }
    }

    public void release() {
        listener = null;
        activity = null;
    }
}
