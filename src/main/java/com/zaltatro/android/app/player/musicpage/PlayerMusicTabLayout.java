/*
 * RelativeLayout subclass with only the XML inflation constructor; its children come from the
 * layout that uses it.
 */
package com.zaltatro.android.app.player.musicpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The song tab of the player page, holding the long-audio parts.
 */
public class PlayerMusicTabLayout extends RelativeLayout {

    public PlayerMusicTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
