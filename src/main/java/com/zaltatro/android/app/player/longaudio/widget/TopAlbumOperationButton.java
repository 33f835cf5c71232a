/*
 * TextView whose selected state and text both follow the follow flag, so a selected-state
 * background and the subscribe/subscribed strings switch together. It starts unfollowed.
 */
package com.zaltatro.android.app.player.longaudio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * The button that subscribes to the programme of the playing long audio, or shows that it is.
 */
public class TopAlbumOperationButton extends TextView {

    public TopAlbumOperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateFollowState(false);
    }

    public void updateFollowState(boolean followed) {
        // The selected state drives any state-list drawables or colours set on the button.
        setSelected(followed);
        setText(followed ? R.string.player_lbook_subscribed : R.string.player_lbook_subscribe);
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
