/*
 * ImageButton subclass with only the XML inflation constructor; all styling comes from its layout.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A button of the player page.
 */
public class PlayerImageButton extends ImageButton {

    public PlayerImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
