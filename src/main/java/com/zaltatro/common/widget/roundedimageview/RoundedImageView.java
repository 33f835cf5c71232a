/*
 * Clips the image view to a rounded rectangle through its outline. The provider set in the
 * constructor builds the outline from the view's current size and cornerRadius each time it is
 * asked. Clipping to that outline is turned on once, in the constructor.
 */
package com.zaltatro.common.widget.roundedimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image with rounded corners.
 */
public class RoundedImageView extends ImageView {
    /**
     * Starts at 0, so the corners stay square until setCornerRadius is called.
     */
    private int cornerRadius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    /**
     * The corner radius in pixels.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // invalidateOutline makes the view ask the provider again, so the new radius takes effect.
        // Without it, the outline built with the old radius would be kept.
        invalidateOutline();
    }
}
