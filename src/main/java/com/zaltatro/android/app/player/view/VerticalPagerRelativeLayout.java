/*
 * RelativeLayout subclass with only the XML inflation constructor; its children come from the
 * layout that declares it.
 */
package com.zaltatro.android.app.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The player page's root, which pages its parts vertically.
 */
public class VerticalPagerRelativeLayout extends RelativeLayout {

    public VerticalPagerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
