/*
 * Shows an image scaled to cover the view from its top-left corner, clipped to a rounded outline.
 * The scale matrix is computed in setFrame from the new size and the drawable's intrinsic size.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image view with rounded corners that fills its width and shows the top of the picture.
 */
public class TopCropRoundedImageView extends ImageView {

    public TopCropRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // Six density-independent pixels, e.g. 12 px at density 2.
        final float radius = 6 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping to the outline is what rounds the drawn image; the outline alone only shapes
        // shadows.
        setClipToOutline(true);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size, such as plain colours, are skipped and keep the
        // previous matrix.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The larger ratio makes the image cover the view. For a 300×200 view and a 100×100
            // image, scale is max(3, 2) = 3, so the image is 300×300 and its bottom 100 px fall
            // outside the view.
            float scale = Math.max((float) (r - l) / drawable.getIntrinsicWidth(),
                    (float) (b - t) / drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            // No translation is applied, so the image stays anchored at the top-left and any
            // overflow is cut at the right or bottom.
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
