/*
 * Top title area of the player, stacking a main title bar with a second top player bar that starts
 * hidden just below it. showPlayerBar and hidePlayerBar run one of two reusable animators that
 * slide the main bar's children up or back down, with the player bar following at a fixed distance
 * below them. On every frame of either animator, an internal listener fades the fragment's base
 * view against the same translation. setViewTopTitleTranslationY turns an external scroll position
 * into one of those two calls. setPlayerFragment must be called before any animation runs, because
 * the listener reads the fragment directly.
 */
package com.zaltatro.android.app.player.domain.func.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.app.player.domain.func.title.TitleFuncMainView;
import com.zaltatro.android.app.player.domain.func.title.TitleTopPlayerView;
import com.zaltatro.android.app.player.widget.PlayerImageButton;
import com.zaltatro.common.base.mvp.BaseMvpFrameLayout;
import com.zaltatro.common.base.mvp.MvpPresenter;
import com.zaltatro.common.base.mvp.MvpView;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * @Description: 顶部功能性View 分享图 设置图 等
 */
public class TitleFuncView extends BaseMvpFrameLayout implements MvpView {
    /**
     * Read on every animation frame by positionListener, which does not check it for null.
     */
    private PlayerFragment playerFragment;

    private TitleFuncMainView titleFuncMainView;

    private TitleTopPlayerView topPlayerView;

    /**
     * Subtracted from each value passed to setViewTopTitleTranslationY.
     */
    private int topTranslationYOffset = 0;

    /**
     * Translation range for the main bar's children: 0 is fully shown, and hiddenTranslation is
     * minus the main bar's height. hiddenTranslation stays 0 until onSizeChanged sees a non-zero
     * size.
     */
    private int shownTranslation = 0;
    private int hiddenTranslation = 0;

    /**
     * Each animator is built lazily on first use and then reused, so its start and end values are
     * the ones in effect at that first call.
     */
    private ValueAnimator showAnimator = null;
    private ValueAnimator hideAnimator = null;
    /**
     * Target state, not current position: flipped as soon as an animation starts, so it also
     * guards against starting the same direction twice.
     */
    private boolean expanded = false; // 标记是否展开

    /**
     * Fades the base view as 1 minus the distance covered over the full distance. For example,
     * with a bar height of 120, y = -60 gives alpha 0.5. Since startY > endY only for the show
     * animation, showing fades the base view out and ends at INVISIBLE, while hiding fades it back
     * in.
     */
    private OnPositionChangeListener positionListener = new OnPositionChangeListener() {
        @Override
        public void onPositionChanged(int y, int startY, int endY) {
            View base = playerFragment.getBaseView();
            float alpha = 1 - Math.abs((float) y) / Math.abs((float) (startY - endY));
            if (base != null) {

                if (startY > endY) { // 隐藏
                    base.setAlpha(alpha);
                    if (alpha <= 0.000F) {
                        base.setVisibility(View.INVISIBLE);
                    }
                } else {
                    base.setAlpha(alpha);
                    if (base.getVisibility() != View.VISIBLE) {
                        base.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (playerFragment.isTitleTransparent()) {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

    public TitleFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleFuncView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.player_title_func_layout, this, true);
    }

    @Override
    protected void onViewInflated() {

    }

    @Override
    protected void initViews(View contentView) {
        findViews();
        setImmersive(getContext());
        topPlayerView.setVisibility(View.INVISIBLE);
        // Posted so it runs after layout, when the main bar has a measured height. The player bar
        // takes the same layout params and is pushed down by exactly that height, so it sits
        // directly under the main bar.
        titleFuncMainView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = titleFuncMainView.getLayoutParams();
                if (params != null)
                    topPlayerView.setLayoutParams(params);
                topPlayerView.setTranslationY(titleFuncMainView.getMeasuredHeight());
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int measuredHeight = getMeasuredHeight();
        if (getMeasuredWidth() != 0 && measuredHeight != 0) {
            // Children of the main bar move up by their own full height when the player bar is
            // shown.
            hiddenTranslation = -titleFuncMainView.getMeasuredHeight();
        }
    }

    public void setPlayerFragment(PlayerFragment fragment) {
        this.playerFragment = fragment;
        titleFuncMainView.setPlayerFragment(fragment);
    }

    private void setImmersive(Context context) {
        // From API level 19, the title content is pushed below the status bar by adding its height
        // as a top margin.
        if (DeviceUtils.getSdkInt() >= 19) {
            titleFuncMainView.setMarginTop(DeviceUtils.getStatusBarHeight(context));
        }

    }

    private void findViews() {
        titleFuncMainView = (TitleFuncMainView) rootView.findViewById(R.id.rl_player_title);
        topPlayerView = (TitleTopPlayerView) rootView.findViewById(R.id.v_top_player_bar);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void refreshMainBar() {
        // The main bar is refreshed only while the player bar is not visible.
        if (topPlayerView != null && topPlayerView.getVisibility() != View.VISIBLE) {
            titleFuncMainView.refreshBar();
        }
    }

    public void hideMainBar() {
        titleFuncMainView.hideBar();
    }

    public void setMapVisible(int status) {
        titleFuncMainView.setMapVisible(status);
    }

    public PlayerImageButton getBtnShare() {
        return titleFuncMainView.btnShare;
    }

    public TitleFuncMainView getTitleFuncMainView() {
        return titleFuncMainView;
    }

    public void setRightShareIcon(float alpha) {
        titleFuncMainView.setRightShareIcon(alpha);
    }

    public void setRightSettingIcon(float alpha) {
        titleFuncMainView.setRightSettingIcon(alpha);
    }

    public void setTitleAlpha(float alpha) {
        titleFuncMainView.setTitleAlpha(alpha);
    }


    /**
     * Does nothing if already expanded. A running hide animation is cancelled first, and its
     * cancel callback sets the player bar INVISIBLE. This is harmless because each frame of the
     * show animation sets it VISIBLE again.
     */
    public void showPlayerBar() {
        if (!expanded) {
            if (showAnimator == null) {
                // Runs from 0 to minus the bar height, sliding the children up out of view.
                showAnimator = ValueAnimator.ofInt(shownTranslation, hiddenTranslation);
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (int) animation.getAnimatedValue();
                        setPlayerBarPositionRelated(currentValue);
                        topPlayerView.setVisibility(View.VISIBLE);
                        if (positionListener != null) {
                            positionListener.onPositionChanged(currentValue, shownTranslation, hiddenTranslation);
                        }
                    }
                });
                showAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            // Cancelling both animators before start keeps only one of them driving the
            // translation at a time.
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            showAnimator.start();
            expanded = true;
        }
    }

    /**
     * Does nothing if not expanded. The player bar is made INVISIBLE only when this animation ends
     * or is cancelled, so it stays on screen while sliding away.
     */
    public void hidePlayerBar() {
        if (expanded) {
            if (hideAnimator == null) {
                // Runs from minus the bar height back to 0.
                hideAnimator = ValueAnimator.ofInt(hiddenTranslation, shownTranslation);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (int) animation.getAnimatedValue();
                        setPlayerBarPositionRelated(currentValue);
                        if (positionListener != null) {
                            positionListener.onPositionChanged(currentValue, hiddenTranslation, shownTranslation);
                        }
                    }
                });
                hideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        topPlayerView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        topPlayerView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            hideAnimator.start();
            expanded = false;
        }
    }

    /**
     * Moves each child rather than the main bar itself, so the bar's own bounds and background
     * stay in place. The player bar's offset is the bar height plus the translation: at
     * translationY = -120 with height 120, it lands at 0, where the main bar's content was.
     */
    private void setPlayerBarPositionRelated(int translationY) {
        final int size = titleFuncMainView.getChildCount();
        for (int i = 0; i < size; ++i) {
            View view = titleFuncMainView.getChildAt(i);
            view.setTranslationY(translationY);
        }
        topPlayerView.setTranslationY(titleFuncMainView.getMeasuredHeight() + translationY);
    }

    /**
     * Clamps the offset-adjusted value into [hiddenTranslation, 0], then shows the player bar for
     * any negative result and hides it at 0. For example, with offset 50 and height 120, an input
     * of 20 gives -30 and shows the bar, while an input of 80 gives 30, which is clamped to 0 and
     * hides it.
     */
    public void setViewTopTitleTranslationY(int translationY) {
        int tempTranslationY = translationY - this.topTranslationYOffset;

        if (tempTranslationY < hiddenTranslation) { // 最小偏移
            tempTranslationY = hiddenTranslation;
        } else if (tempTranslationY > shownTranslation) {
            tempTranslationY = shownTranslation;
        }

        if (tempTranslationY < 0) {
            showPlayerBar();
        } else {
            hidePlayerBar();
        }

    }

    public void setViewTopTranslationYOffset(int offset) {
        this.topTranslationYOffset = offset;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public interface OnPositionChangeListener {
        void onPositionChanged(int y, int startY, int endY);
    }
}
