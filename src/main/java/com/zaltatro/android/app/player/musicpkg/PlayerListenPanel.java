/*
 * FrameLayout subclass with only the XML inflation constructor; its content comes from the layout
 * that declares it.
 */
package com.zaltatro.android.app.player.musicpkg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The music-package listening panel shown over the playing bar.
 */
public class PlayerListenPanel extends FrameLayout {

    public PlayerListenPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
