/*
 * A TextView whose showing state is just its visibility: isShowing is true only for VISIBLE,
 * dismiss sets it to GONE, and refresh only asks for a redraw without changing the text.
 */
package com.zaltatro.android.app.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A tip shown over the player until it is dismissed.
 */
public class PlayerTipView extends TextView {

    public PlayerTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    /** Redraws the tip for the current playback. */
    public void refresh() {
        invalidate();
    }
}
