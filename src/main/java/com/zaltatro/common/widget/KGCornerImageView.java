/*
 * Clips the image to a rounded rectangle before drawing. Corner type 1 rounds only the top two
 * corners, and any other value rounds all four. A radius of zero or less draws the image
 * unclipped.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rounded corners: all four (corner type 0) or the top two (corner type 1).
 */
public class KGCornerImageView extends ImageView {
    /**
     * Reused and reset on every draw.
     */
    private final Path clip = new Path();
    private int cornerType;
    private int radius;

    public KGCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerType(int cornerType) {
        this.cornerType = cornerType;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public boolean isRoundImage() {
        return radius > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            float r = radius;
            // Radii run top-left, top-right, bottom-right, bottom-left as x,y pairs. With radius
            // 12 and type 1 the array is {12,12,12,12,0,0,0,0}; with type 0 every entry is 12.
            float b = cornerType == 1 ? 0 : r;
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{r, r, r, r, b, b, b, b}, Path.Direction.CW);
            // The clip is set before super.onDraw so the image itself is cut to the shape.
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
