/*
 * LinearLayout subclass with only the XML inflation constructor; its content comes entirely from
 * the layout that declares it.
 */
package com.zaltatro.android.app.player.domain.func.title;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The small player bar that the title shows when the page is scrolled up.
 */
public class TitleTopPlayerView extends LinearLayout {

    public TitleTopPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
