/*
 * Finds a view's height even before layout by running a measure pass.
 */
package com.zaltatro.common.widget;

import android.view.View;

/**
 * Sizes of views that are not laid out yet.
 */
public class ViewUtils {

    /**
     * The height the view wants at its own width (or any width when it has none).
     */
    public static int measureHeight(View view) {
        // A laid-out width is used as an exact constraint, so wrapped text measures at its real
        // line count; width 0 leaves the width unconstrained.
        int width = view.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Height is unconstrained, so the result is the full content height; this measure replaces
        // the view's measured size until the next layout.
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * The view's height once laid out, else the height it wants.
     */
    public static int getViewHeight(View view) {
        // Prefers the laid-out height and measures only when the height is 0.
        return view.getHeight() > 0 ? view.getHeight() : measureHeight(view);
    }
}
