/*
 * Gives the playing bar's parts their views through one getter per view, from the background and
 * avatar to the previous, toggle and next buttons. The parts can then work on the bar without
 * holding its layout themselves.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zaltatro.android.app.playbar.KGPlayingBarAvatarImageView;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;

/**
 * The views of the playing bar that its parts work on.
 */
public interface PlayingBarCallbacks {
    View getEnvView();

    ImageView getBgImage();

    KGPlayingBarAvatarImageView getAvatarView();

    View getDividerView();

    KGMarqueeTextView3 getTitleMarquee();

    View getMoreView();

    ImageButton getPreviousButton();

    ImageButton getToggleButton();

    ImageButton getNextButton();

    View getContentLayout();

    ImageView getDownloadIcon();
}
