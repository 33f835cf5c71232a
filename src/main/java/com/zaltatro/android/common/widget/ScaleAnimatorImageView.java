/*
 * A like icon that swaps between on and off drawables and plays a short shrink-back animation only
 * when the liked state actually changes.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.android.R;

/**
 * The like button: its icon shows whether the song is liked, and it bounces when that changes.
 */
public class ScaleAnimatorImageView extends ImageView {
    public boolean hasFav;

    public ScaleAnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.player_like_off);
    }

    public void setHasFav(boolean hasFav) {
        // Compared before the assignment, so a repeated call with the same value resets the icon
        // without bouncing. A change starts at 1.3x scale and shrinks to 1x over 200 ms.
        boolean changed = this.hasFav != hasFav;
        this.hasFav = hasFav;
        setImageResource(hasFav ? R.drawable.player_like_on : R.drawable.player_like_off);
        if (changed) {
            setScaleX(1.3f);
            setScaleY(1.3f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
