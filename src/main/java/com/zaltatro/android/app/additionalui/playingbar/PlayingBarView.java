/*
 * Holds the mini playing bar's views and sets their look and state. It puts skin icons and color
 * filters on the control buttons and the download icon, and skin colors and default text on the
 * lyric view. It chooses which of the ad, tip, env and lyric views are visible. It also runs the
 * run-mode frame animation and a hint animation that shakes the next button while it flashes an
 * overlay. The views are handed out through getters, several of which implement
 * PlayingBarCallbacks. Methods without a null check, such as setLyricVisible, updateRunMode and
 * refreshDownloadIcon, need their views to be set before they are called.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.additionalui.AdditionalUiHost;
import com.zaltatro.android.app.additionalui.playingbar.MainPageBottomArcLayout;
import com.zaltatro.android.app.playbar.KGPlayingBarAvatarImageView;
import com.zaltatro.android.app.playbar.PlayingBarMenu;
import com.zaltatro.android.app.playbar.PlayingBarRightRelativeLayout;
import com.zaltatro.android.app.player.helper.PlayerStatusBar;
import com.zaltatro.android.app.player.musicpkg.PlayerListenPanel;
import com.zaltatro.android.app.player.onlinehorn.PlayerOnlineHornPanel;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.base.TouchableRelativeLayout;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.skinpro.util.SkinUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KGMiniPlayingBarPlayBtnProgressBg;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.framework.audioad.view.AdTextImageVeiw;
import com.zaltatro.framework.lyric4.FixLineLyricView;

public class PlayingBarView implements PlayingBarCallbacks {
    private View rootView;
    private Resources resources;
    private Context context;
    private AdditionalUiHost host;
    private TouchableRelativeLayout touchLayout;
    /**
     * Frame animation that updateRunMode starts and stops together with the visibility of
     * runModeView.
     */
    private AnimationDrawable runAnimation;
    private KGMiniPlayingBarPlayBtnProgressBg playBtnProgressBg;
    private boolean selected;
    private ImageView runModeView;
    private ImageView downloadIcon;
    private View envView;
    private KGPlayingBarAvatarImageView avatarView;
    private KGPlayingBarAvatarImageView secondAvatarView;
    private View dividerView;
    private KGMarqueeTextView3 artistMarquee;
    private KGMarqueeTextView3 titleMarquee;
    private View moreView;
    private PlayingBarRightRelativeLayout rightLayout;
    private KGSeekBar seekBar;
    private ImageButton previousButton;
    private ImageButton toggleButton;
    private ImageButton nextButton;
    private LinearLayout contentLayout;
    private ImageView bgImage;
    private FixLineLyricView lyricView;
    private TextView lyricHintText;
    private View lyricTipView;
    private ImageView coverImage;
    private AdTextImageVeiw adTextView;
    private View loadingTipView;
    private PlayerListenPanel listenPanel;
    private PlayerOnlineHornPanel onlineHornPanel;
    /**
     * Overlay that playHintAnimation shows while it fades in and out, and leaves INVISIBLE
     * afterwards.
     */
    private View fadeView;
    private MainPageBottomArcLayout arcLayout;
    private PlayingBarMenu menu;

    /**
     * Builtin and tinted skins use the dedicated _skin icons. Other skins look icons up by name
     * through SkinColorUtil, with a packaged drawable as fallback. A null or empty array does
     * nothing.
     */
    public void applySkinToButtons(ImageButton... imageButtonArr) {
        boolean useSkinIcons = false;
        if (imageButtonArr != null && imageButtonArr.length > 0) {
            boolean tinted = SkinUtil.isTintedSkin();
            if (SkinUtil.isBuiltinSkin() || tinted) {
                useSkinIcons = true;
            }
            // Tinted skins recolor every icon with the common widget color using SRC_IN, which
            // keeps the icon's shape and replaces its colors. Otherwise the filter is null, which
            // clears any filter set by an earlier call.
            ColorFilter porterDuffColorFilter = tinted ? new PorterDuffColorFilter(SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET), PorterDuff.Mode.SRC_IN) : null;
            for (ImageButton imageButton : imageButtonArr) {
                boolean playing;
                // The toggle button's tag records play state: a Boolean true selects the pause
                // icon, and any other tag, or none, selects the play icon.
                if (imageButton.getId() == R.id.playing_bar_toggle) {
                    if ((imageButton.getTag() instanceof Boolean) && ((Boolean) imageButton.getTag()).booleanValue()) {
                        playing = true;
                    } else {
                        playing = false;
                    }
                    if (useSkinIcons) {
                        if (playing) {
                            imageButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.skin_kg_ic_playing_bar_pause_default_skin));
                        } else {
                            imageButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.skin_kg_ic_playing_bar_play_default_skin));
                        }
                    } else if (playing) {
                        imageButton.setImageDrawable(SkinColorUtil.getInstance().getDrawable("skin_kg_ic_playing_bar_pause_default", R.drawable.skin_kg_ic_playing_bar_pause_default));
                    } else {
                        imageButton.setImageDrawable(SkinColorUtil.getInstance().getDrawable("skin_kg_ic_playing_bar_play_default", R.drawable.skin_kg_ic_playing_bar_play_default));
                    }
                } else if (imageButton.getId() == R.id.playing_bar_next) {
                    if (useSkinIcons) {
                        imageButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.skin_kg_ic_playing_bar_next_default_skin));
                    } else {
                        imageButton.setImageDrawable(SkinColorUtil.getInstance().getDrawable("skin_kg_ic_playing_bar_next_default", R.drawable.skin_kg_ic_playing_bar_next_default));
                    }
                } else if (imageButton.getId() == R.id.playing_bar_current_list) {
                    // The playlist button takes its icon through SkinColorUtil in both branches;
                    // only the name and the fallback drawable differ.
                    if (useSkinIcons) {
                        imageButton.setImageDrawable(SkinColorUtil.getInstance().getDrawable("skin_kg_ic_playing_bar_playlist_queue_default_skin", R.drawable.skin_kg_ic_playing_bar_playlist_queue_default_skin));
                    } else {
                        imageButton.setImageDrawable(SkinColorUtil.getInstance().getDrawable("skin_kg_ic_playing_bar_playlist_queue_default", R.drawable.skin_kg_ic_playing_bar_playlist_queue_default));
                    }
                }
                // Runs for every button, including any whose ID matches none of the cases above,
                // so such a button only has its filter set or cleared.
                imageButton.setColorFilter(porterDuffColorFilter);
            }
        }
    }

    public void refreshDownloadIcon() {
        // The download icon follows the playing bar progress color of the current skin.
        Drawable drawable = this.resources.getDrawable(R.drawable.btn_download_flow);
        if (drawable != null) {
            SkinColorUtil.getInstance();
            // mutate gives this drawable its own state, so the color filter does not tint other
            // users of the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(SkinColorUtil.getColorFilter(SkinColorUtil.getInstance().getColor(SkinColorKey.PLAYINGBAR_PROGRESS)));
            this.downloadIcon.setImageDrawable(drawable);
        }
    }

    public void updateRunMode(boolean running) {
        // The message is built and logged only when debug logging is on.
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayingBarView", "updateRunMode " + running);
        }
        // The frame animation runs only while the view is shown.
        this.runModeView.setVisibility(running ? View.VISIBLE : View.GONE);
        if (running) {
            this.runAnimation.start();
        } else {
            this.runAnimation.stop();
        }
    }

    /**
     * Shakes the next button and flashes fadeView at the same time. Either step is skipped when
     * its view is null.
     */
    public void playHintAnimation() {
        if (this.nextButton != null) {
            this.nextButton.startAnimation(createShakeAnimation());
        }
        if (this.fadeView != null) {
            Animation createFadeAnimation = createFadeAnimation();
            createFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    PlayingBarView.this.fadeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE rather than GONE keeps fadeView's layout space after the flash, so
                    // nearby views do not shift.
                    PlayingBarView.this.fadeView.setVisibility(View.INVISIBLE);
                }
            });
            this.fadeView.startAnimation(createFadeAnimation);
        }
    }

    /**
     * Returns the root view's on-screen x and y, or {0, 0} when there is no root view.
     */
    public int[] getScreenLocation() {
        int[] iArr = new int[]{0, 0};
        if (this.rootView != null) {
            this.rootView.getLocationOnScreen(iArr);
        }
        return iArr;
    }

    public AdditionalUiHost getAdditionalHost() {
        return this.host;
    }

    public MainPageBottomArcLayout getArcLayout() {
        return this.arcLayout;
    }

    /**
     * In ad mode the ad text is the only one of these views shown. Leaving ad mode brings back the
     * lyric and loading tips, and shows the env view only when EnvManager allows it.
     */
    public void setAdMode(boolean adMode) {
        if (adMode) {
            PlayerStatusBar.showViews(this.adTextView);
            PlayerStatusBar.hideViews(this.lyricTipView);
            PlayerStatusBar.hideViews(this.loadingTipView);
            PlayerStatusBar.hideViews(this.envView);
            return;
        }
        PlayerStatusBar.hideViews(this.adTextView);
        PlayerStatusBar.showViews(this.lyricTipView);
        PlayerStatusBar.showViews(this.loadingTipView);
        if (EnvManager.shouldShowEnvView()) {
            PlayerStatusBar.showViews(this.envView);
        } else {
            PlayerStatusBar.hideViews(this.envView);
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public View getRootView() {
        return this.rootView;
    }

    public TouchableRelativeLayout getTouchLayout() {
        return this.touchLayout;
    }

    public PlayingBarMenu getMenu() {
        return this.menu;
    }

    public FixLineLyricView getLyricView() {
        return this.lyricView;
    }

    public AdTextImageVeiw getAdTextView() {
        return this.adTextView;
    }

    @Override
    public View getEnvView() {
        return this.envView;
    }

    @Override
    public ImageView getBgImage() {
        return this.bgImage;
    }

    public PlayerListenPanel getListenPanel() {
        return this.listenPanel;
    }

    public PlayerOnlineHornPanel getOnlineHornPanel() {
        return this.onlineHornPanel;
    }

    @Override
    public KGPlayingBarAvatarImageView getAvatarView() {
        return this.avatarView;
    }

    public KGPlayingBarAvatarImageView getSecondAvatarView() {
        return this.secondAvatarView;
    }

    @Override
    public View getDividerView() {
        return this.dividerView;
    }

    public KGMarqueeTextView3 getArtistMarquee() {
        return this.artistMarquee;
    }

    @Override
    public KGMarqueeTextView3 getTitleMarquee() {
        return this.titleMarquee;
    }

    @Override
    public View getMoreView() {
        return this.moreView;
    }

    public PlayingBarRightRelativeLayout getRightLayout() {
        return this.rightLayout;
    }

    public KGSeekBar getSeekBar() {
        return this.seekBar;
    }

    @Override
    public ImageButton getPreviousButton() {
        return this.previousButton;
    }

    @Override
    public ImageButton getToggleButton() {
        return this.toggleButton;
    }

    @Override
    public ImageButton getNextButton() {
        return this.nextButton;
    }

    @Override
    public View getContentLayout() {
        return this.contentLayout;
    }

    @Override
    public ImageView getDownloadIcon() {
        return this.downloadIcon;
    }

    /**
     * Colors come from the current skin, with packaged colors as fallback. The default message is
     * the slogan string when showSlogan is true and the loading-lyrics text otherwise. Nothing
     * happens when there is no lyric view.
     */
    public void updateLyricStyle(boolean showSlogan) {
        if (this.lyricView != null) {
            this.lyricView.setTextColor(SkinColorUtil.getInstance().getColorByName("skin_playerbar_primary_text", R.color.skin_playerbar_primary_text));
            this.lyricView.setTextHighLightColor(SkinColorUtil.getInstance().getColor(SkinColorKey.PLAYINGBAR_PROGRESS));
            this.lyricView.setDefaultMessageStyle(SkinColorUtil.getInstance().getColorByName("skin_playerbar_primary_text", R.color.skin_playerbar_primary_text));
            this.lyricView.setDefaultMsg(showSlogan ? this.resources.getString(R.string.kugou_slogan) : this.resources.getString(R.string.kg_playingbar_default_loading_lrc));
        }
    }

    /**
     * While the hint shows, the lyric view becomes INVISIBLE rather than GONE, so it keeps its
     * space and the bar layout stays put. The hint itself is removed with GONE.
     */
    public void setLyricVisible(boolean showHint) {
        if (showHint) {
            this.lyricHintText.setVisibility(View.VISIBLE);
            this.lyricView.setVisibility(View.INVISIBLE);
            return;
        }
        this.lyricHintText.setVisibility(View.GONE);
        this.lyricView.setVisibility(View.VISIBLE);
    }

    public ImageView getCoverImage() {
        return this.coverImage;
    }

    public KGMiniPlayingBarPlayBtnProgressBg getPlayBtnProgressBg() {
        return this.playBtnProgressBg;
    }

    /**
     * Pivots on the next button's center, with half width and height taken by integer division. It
     * swings from 0 to 16 degrees in 0–200 ms, 16 to -12 in 200–400 ms, -12 to 6 in 400–500 ms and
     * 6 back to 0 in 500–600 ms, a shake that dies down.
     */
    private Animation createShakeAnimation() {
        float width = (float) (this.nextButton.getWidth() / 2);
        float height = (float) (this.nextButton.getHeight() / 2);
        // false lets each child keep its own interpolator instead of sharing one from the set.
        AnimationSet animationSet = new AnimationSet(false);
        Animation rotateAnimation = new RotateAnimation(0.0f, 16.0f, width, height);
        rotateAnimation.setDuration(200);
        animationSet.addAnimation(rotateAnimation);
        rotateAnimation = new RotateAnimation(16.0f, -12.0f, width, height);
        rotateAnimation.setDuration(200);
        rotateAnimation.setStartOffset(200);
        animationSet.addAnimation(rotateAnimation);
        rotateAnimation = new RotateAnimation(-12.0f, 6.0f, width, height);
        rotateAnimation.setDuration(100);
        rotateAnimation.setStartOffset(400);
        animationSet.addAnimation(rotateAnimation);
        Animation rotateAnimation2 = new RotateAnimation(6.0f, 0.0f, width, height);
        rotateAnimation2.setDuration(100);
        rotateAnimation2.setStartOffset(500);
        animationSet.addAnimation(rotateAnimation2);
        return animationSet;
    }

    /**
     * Fades in over 0–300 ms, holds full opacity from 300 to 800 ms, then fades out over 800–1100
     * ms. The listener in playHintAnimation shows fadeView at the start and hides it at the end.
     */
    private Animation createFadeAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);
        // An alpha of 1 to 1 holds the view fully opaque between the fade-in and the fade-out.
        alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(300);
        animationSet.addAnimation(alphaAnimation);
        Animation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(300);
        alphaAnimation2.setStartOffset(800);
        animationSet.addAnimation(alphaAnimation2);
        return animationSet;
    }
}
