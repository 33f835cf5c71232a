/*
 * Adds nothing to LinearLayout; its only constructor takes attributes, as used when it is inflated
 * from XML.
 */
package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The menu that the playing bar opens over itself.
 */
public class PlayingBarMenu extends LinearLayout {

    public PlayingBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
