/*
 * Listens to global layouts on the decor view between start and close, and on each layout works
 * out the gap below the visible frame; only a height that differs from the last one is passed on.
 */
package com.zaltatro.android.app.player.comment.emoji;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard over an activity: the part of the window that its visible frame
 * leaves uncovered at the bottom. From start to close, each change goes to the observer.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private KeyboardHeightObserver observer;
    private View rootView;
    /**
     * -1 so that the first layout always reports, even a height of 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        // A second start while started adds no second listener.
        if (rootView == null && activity != null) {
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void close() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            rootView = null;
        }
        // close also drops the observer, so after a new start heights are measured but reported to
        // no one until an observer is set again; lastHeight is kept, so an unchanged height is not
        // reported again.
        observer = null;
    }

    @Override
    public void onGlobalLayout() {
        // Layouts that arrive after close are ignored.
        if (rootView == null) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Example: a decor view 1920 px tall whose visible frame ends at 1100 gives 820; a frame
        // bottom below the view's height would give a negative value and is clamped to 0.
        int height = Math.max(0, rootView.getHeight() - visible.bottom);
        if (height != lastHeight) {
            lastHeight = height;
            if (observer != null) {
                observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
            }
        }
    }
}
