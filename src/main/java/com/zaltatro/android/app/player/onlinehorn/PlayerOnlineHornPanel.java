/*
 * FrameLayout subclass with only the XML inflation constructor; its content comes entirely from
 * the layout that declares it.
 */
package com.zaltatro.android.app.player.onlinehorn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The online horn (announcement) panel shown over the playing bar.
 */
public class PlayerOnlineHornPanel extends FrameLayout {

    public PlayerOnlineHornPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
