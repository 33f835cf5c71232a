/*
 * Registers a layout listener on the root view. The listener compares the window's visible height
 * with the last height it accepted and reports the change through the callback once the change
 * passes the threshold.
 */
package com.zaltatro.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over a page: the visible part of the page's window
 * shrinks or grows by more than a fifth of the root's height.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(final View rootView, final OnSoftKeyBoardChangeListener listener) {
        if (rootView == null || listener == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Each registration has its own baseline, which starts at 0 to mark it as not yet
            // measured.
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // The first layout only records the baseline, so a keyboard that is already open
                // at that point is never reported.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                int threshold = rootView.getRootView().getHeight() / 5;
                // Example: a 2000 px root gives a threshold of 400. A drop in visible height from
                // 1900 to 1100 calls keyBoardShow(800) and makes 1100 the baseline, and going back
                // to 1900 calls keyBoardHide(800). Smaller changes leave the baseline unchanged.
                if (visibleHeight - height > threshold) {
                    listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > threshold) {
                    listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }
}
