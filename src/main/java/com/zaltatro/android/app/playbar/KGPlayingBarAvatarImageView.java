/*
 * Adds nothing to ImageView; its one constructor is the one layout inflation uses, so it is made
 * from XML.
 */
package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The singer's picture on the playing bar.
 */
public class KGPlayingBarAvatarImageView extends ImageView {

    public KGPlayingBarAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
