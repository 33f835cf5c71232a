/*
 * A frame with two full-size children: a centre-cropped corner image for the cover, and an empty
 * container for the square modes. The container is drawn above the image because it is added
 * later. setCover goes through judgeShowImageView without animation, and subclasses may pass
 * isAnim as true.
 */
package com.zaltatro.android.app.player.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.common.widget.KGCornerImageView;

/**
 * The player page's cover: the cover image, and a container for the square cover modes.
 */
public class PlayerImageLayout extends FrameLayout {
    protected final FrameLayout rectImageContainer;
    protected final KGCornerImageView coverImageView;

    public PlayerImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        coverImageView = new KGCornerImageView(context, null, 0);
        coverImageView.setScaleType(KGCornerImageView.ScaleType.CENTER_CROP);
        addView(coverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rectImageContainer = new FrameLayout(context);
        addView(rectImageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the cover of the playing song. */
    public void setCover(Drawable drawable) {
        judgeShowImageView(drawable, false);
    }

    /** Puts the drawable in the cover image, fading it in when isAnim. */
    protected void judgeShowImageView(Drawable drawable, boolean isAnim) {
        coverImageView.setImageDrawable(drawable);
        if (isAnim) {
            // Alpha goes to 0 first so the 300 ms fade starts from invisible. A new drawable set
            // during the fade restarts it from 0.
            coverImageView.setAlpha(0f);
            coverImageView.animate().alpha(1f).setDuration(300).start();
        }
    }
}
