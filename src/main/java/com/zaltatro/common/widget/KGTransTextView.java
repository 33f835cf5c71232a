/*
 * A TextView whose alpha follows its pressed state.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button that turns half transparent while it is pressed.
 */
public class KGTransTextView extends TextView {

    public KGTransTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on each drawable state change: 0.5 while pressed, 1 otherwise.
        setAlpha(isPressed() ? 0.5f : 1f);
    }
}
