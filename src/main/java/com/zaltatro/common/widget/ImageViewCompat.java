/*
 * An ImageView subclass that adds only the XML inflation constructor.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's image view.
 */
public class ImageViewCompat extends ImageView {

    public ImageViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
