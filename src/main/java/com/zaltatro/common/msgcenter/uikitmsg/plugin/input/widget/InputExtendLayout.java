/*
 * Container that reports when a touch gesture over it has ended, without changing how touches are
 * dispatched. Its interception hook sees every event headed for the children and tracks whether a
 * press is in progress.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InputExtendLayout extends FrameLayout {

    private InputExtendLayoutListener listener;
    private boolean touching = false;

    public InputExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputExtendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            touching = true;
        else if (ev.getAction() == MotionEvent.ACTION_UP)
            touching = false;

        // Fires on ACTION_UP and on any event seen while no press is tracked. MOVE events during a
        // press leave the flag set, so they do not fire it.
        if (listener != null && !touching) listener.onTouchReleased();

        return super.onInterceptTouchEvent(ev);
    }

    public void setOnInputExtendLayoutListener(InputExtendLayoutListener listener) {
        this.listener = listener;
    }

    public interface InputExtendLayoutListener {
        void onTouchReleased();
    }
}
