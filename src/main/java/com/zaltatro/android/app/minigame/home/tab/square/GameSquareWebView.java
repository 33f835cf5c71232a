/*
 * A web view that, once told to, claims the drags that begin in its top quarter: on the touch-down
 * it asks its parents not to intercept, then passes every event on as usual.
 */
package com.zaltatro.android.app.minigame.home.tab.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.widget.BaseWebView;

/**
 * The square's web view. With the top part ignored, a drag that starts in the page's top area
 * (its banner row, a quarter of the view) stays with the page: the containers around it don't take
 * it over for their own scrolling.
 */
public class GameSquareWebView extends BaseWebView {
    private boolean ignorePart;

    public GameSquareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event is checked, and the request lasts for that gesture alone, so each
        // new drag must ask again. Example: on an 800 px tall view, a down at y 150 claims the
        // drag, one at y 250 does not.
        if (ignorePart && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && event.getY() < getHeight() / 4f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setIgnorePart(boolean ignore) {
        ignorePart = ignore;
    }
}
