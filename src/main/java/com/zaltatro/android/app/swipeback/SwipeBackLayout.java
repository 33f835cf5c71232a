/*
 * A FrameLayout that decides on each ACTION_DOWN whether a drag may begin: either drags may start
 * anywhere, or the touch is within 20dp of the left edge. Once a rightward move is seen, the
 * layout takes over the touch stream. onTouchEvent then slides child 0 by the finger's offset, and
 * on release either finishes the activity or snaps the child back. downX and dragging are shared
 * between the two touch methods.
 */
package com.zaltatro.android.app.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds an activity's content: a drag that starts at the left edge moves the content to the
 * right, and a drag past a third of the width closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    private final Activity activity;
    private final float edgeSize;
    private boolean enableGesture = true;
    private boolean allAreaCanScroll;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        // 20dp converted to pixels; on a density-3 screen this is 60px.
        edgeSize = 20 * activity.getResources().getDisplayMetrics().density;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Which edge starts a drag; this layout drags from the left edge (1) only. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        enableGesture = (edgeFlags & 1) != 0;
    }

    /** A drag may start anywhere, not only at the edge. */
    public void setAllAreaCanScroll(boolean allArea) {
        allAreaCanScroll = allArea;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // The decision is made only at the down event, so changing the flags mid-gesture
            // affects only the next touch.
            dragging = enableGesture && (allAreaCanScroll || downX <= edgeSize);
        }
        // Returning true on a rightward move takes the rest of the gesture away from the children
        // and sends it to onTouchEvent.
        return dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        // Clamped at 0, so moving left of the start point leaves the content in place instead of
        // shifting it left.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a real release can close the activity; for example, with a width of 1080
                // the threshold is 360, so lifting at dx 400 finishes, while dx 300 or any cancel
                // resets the translation.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
