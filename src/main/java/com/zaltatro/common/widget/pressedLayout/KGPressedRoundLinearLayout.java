/*
 * A LinearLayout clipped to a rounded outline whose alpha drops to 0.6 while pressed. The corner
 * radius starts at 0, so corners stay square until setRound is called.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * A row with rounded corners that dims while pressed.
 */
public class KGPressedRoundLinearLayout extends LinearLayout {
    private int round;

    public KGPressedRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads round each time the outline is built, so the current value is always used.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), round);
            }
        });
        setClipToOutline(true);
    }

    /**
     * The corner radius in pixels.
     */
    public void setRound(int round) {
        this.round = round;
        // The outline is cached, so it must be rebuilt for a new radius to take effect.
        invalidateOutline();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Reapplied on every drawable state change, so the alpha returns to 1 once the press ends.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
