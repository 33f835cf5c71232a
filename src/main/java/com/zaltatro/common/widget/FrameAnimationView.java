/*
 * Drives an AnimationDrawable shown as the view's image. Each call looks up the current drawable,
 * and all methods do nothing, or report not running, when the image is not an AnimationDrawable.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays the frame animation (an animation-list) that it shows as its image.
 */
public class FrameAnimationView extends ImageView {

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AnimationDrawable animation() {
        Drawable drawable = getDrawable();
        // Read again on every call, so swapping the image later is picked up by the next start or
        // stop.
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }

    public void start() {
        AnimationDrawable animation = animation();
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * Stops on the first frame.
     */
    public void stopAnimation() {
        AnimationDrawable animation = animation();
        if (animation != null) {
            animation.stop();
            // After stopping, frame 0 is selected so the view rests on the first frame rather than
            // wherever the animation stopped.
            animation.selectDrawable(0);
        }
    }

    public boolean isRunning() {
        AnimationDrawable animation = animation();
        return animation != null && animation.isRunning();
    }
}
