/*
 * An ImageView that adds nothing to the platform view. It offers only the two-argument constructor
 * that layout inflation calls.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's image view.
 */
public class KGImageView extends ImageView {

    public KGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
