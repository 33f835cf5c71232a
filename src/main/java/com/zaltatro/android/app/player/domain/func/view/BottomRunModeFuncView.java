/*
 * Inflates player_bottom_func_layout into itself and keeps its like button. Callers attach the
 * click handler, set the liked look through setLikeResource, and show or hide the whole bar.
 */
package com.zaltatro.android.app.player.domain.func.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.ScaleAnimatorImageView;

/**
 * The player page's bottom bar of functions: the like button.
 */
public class BottomRunModeFuncView extends FrameLayout {
    private final ScaleAnimatorImageView likeButton;

    public BottomRunModeFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the inflated views its children, which the findViewById
        // below relies on.
        LayoutInflater.from(context).inflate(R.layout.player_bottom_func_layout, this, true);
        likeButton = findViewById(R.id.player_like_btn);
    }

    public void setBottomClickListener(OnClickListener listener) {
        likeButton.setOnClickListener(listener);
    }

    public void setLikeResource(boolean liked) {
        likeButton.setHasFav(liked);
    }

    public void onShow() {
        setVisibility(View.VISIBLE);
    }

    public void onHide() {
        // GONE frees the bar's space in the layout, unlike INVISIBLE.
        setVisibility(View.GONE);
    }
}
