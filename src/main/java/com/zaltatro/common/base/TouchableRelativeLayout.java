/*
 * A RelativeLayout that, as shown, adds no behaviour of its own. Its single constructor is the one
 * layout inflation uses with XML attributes.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A relative layout that takes touches as a whole, such as the playing bar.
 */
public class TouchableRelativeLayout extends RelativeLayout {

    public TouchableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
