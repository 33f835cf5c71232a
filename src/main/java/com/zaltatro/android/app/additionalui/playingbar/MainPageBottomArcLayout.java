/*
 * A FrameLayout with only the constructor that layout inflation calls, so it can be declared in
 * XML layouts. It adds no drawing of its own here.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The arc-topped frame that the main page puts under its playing bar.
 */
public class MainPageBottomArcLayout extends FrameLayout {

    public MainPageBottomArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
