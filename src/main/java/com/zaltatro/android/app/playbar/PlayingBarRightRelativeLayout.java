/*
 * Adds nothing to RelativeLayout; its single constructor, with context and attributes, is the one
 * that XML inflation calls.
 */
package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The right part of the playing bar, holding its buttons.
 */
public class PlayingBarRightRelativeLayout extends RelativeLayout {

    public PlayingBarRightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
