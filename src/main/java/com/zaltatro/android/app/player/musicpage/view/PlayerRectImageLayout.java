/*
 * Shows the player's album cover and adapts it to the current cover mode. judgeShowImageView
 * routes the drawable: square-big mode shows it as a fading bitmap in backgroundImageView,
 * square-small mode as a plain or fading image, and other modes fall back to the parent's
 * coverImageView. CoverMoveEvent and CoverScrollEvent arrive through EventBus and move the image
 * by its top margin or shrink it from the bottom centre. In square-big mode, dispatchDraw also
 * paints a gradient of the setColor color over the children, with stops derived from marginTop and
 * imageSize.
 */
package com.zaltatro.android.app.player.musicpage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.player.PlayerViewHelper;
import com.zaltatro.android.app.player.config.PlayerConfig;
import com.zaltatro.android.app.player.domain.func.event.CoverMoveEvent;
import com.zaltatro.android.app.player.longaudio.LongAudioHelper;
import com.zaltatro.android.app.player.mode.PlayerModeHelper;
import com.zaltatro.android.app.player.view.PlayerImageLayout;
import com.zaltatro.common.skinpro.util.ColorUtil;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import de.greenrobot.event.EventBus;

/**
 * 播放器滑动专辑封面
 */
public class PlayerRectImageLayout extends PlayerImageLayout {
  /**
   * Created in the constructor inside rectImageContainer. Depending on the mode, it holds a fading
   * bitmap, a plain drawable or the gradient from buildGradientBackground.
   */
  private KGShaderCornerImageView backgroundImageView;
  private View rectImageCoverView;
  /**
   * Track id, scroll offset and mode of the last handled CoverScrollEvent; an event matching all
   * three is ignored.
   */
  private long lastTrackId = 0;
  private int lastIndex = 0;
  private PlayerModeHelper.CoverMode lastMode = PlayerModeHelper.CoverMode.None;
  /**
   * Kept so that no new margin or scale animation starts while the previous one is still running.
   */
  private ValueAnimator marginAnimator;
  private ValueAnimator scaleAnimator;
  /**
   * Last move from CoverMoveEvent, used as the base for the margin animation target.
   */
  private int offsetTop;
  private int marginTop;
  /**
   * Edge of the square image, which is the smaller screen dimension. setMarginTop sets it when the
   * margin is non-zero; it stays 0 until then.
   */
  private int imageSize;
  private int extraOffset;
  private Paint paint;
  /**
   * Set by setColor only in square-big mode. transparentColor is the same color at alpha factor 0
   * and starts the overlay gradient.
   */
  private int color;
  private LinearGradient gradient;
  int transparentColor;

  public PlayerRectImageLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerRectImageLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    backgroundImageView = new KGShaderCornerImageView(context);
    backgroundImageView.setRadius(DeviceUtils.dip2px(20f));
    rectImageContainer.addView(backgroundImageView);

    // ViewGroups skip onDraw unless this flag is cleared.
    setWillNotDraw(false);
    initPaint();
    // Registered at construction. onAttachedToWindow registers again after a detach, checking
    // isRegistered first so the first attach does not register twice.
    EventBus.getDefault().register(this);
  }

  /**
   * Optional extra view scaled with the cover during scroll. Null is allowed because applyScale
   * skips it.
   */
  public void setRectImageCoverView(View view) {
    this.rectImageCoverView = view;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }


  @Override
  protected void judgeShowImageView(Drawable drawable, boolean isAnim) {
    if(LogUtils.DEBUG){
      LogUtils.debug("PlayerRectImageLayout", "judgeShowImageView: isRoundImage=" + coverImageView.isRoundImage());
    }

    // Square-big shows the drawable as a bitmap at screen-width size, faded from half height.
    // Clearing the image drawable first drops any earlier gradient until setColor rebuilds it.
    if (PlayerModeHelper.CoverMode.Album_SQUARE_BIG == PlayerConfig.getCoverMode()) {
        rectImageContainer.setVisibility(VISIBLE);
        backgroundImageView.setVisibility(VISIBLE);
        coverImageView.setVisibility(GONE);
        backgroundImageView.setImageDrawable(null);
        backgroundImageView.setBitmap(BitmapUtil.drawableToBitmap(drawable));
        coverImageView.setImageDrawable(null);
        backgroundImageView.setCornerType(1);
    } else if (PlayerModeHelper.CoverMode.Album_SQUARE_SMALL == PlayerConfig.getCoverMode()) {
        rectImageContainer.setVisibility(VISIBLE);
        backgroundImageView.setVisibility(VISIBLE);
        coverImageView.setVisibility(GONE);
        backgroundImageView.setBitmap(null);
        backgroundImageView.setImageDrawable(null);
        coverImageView.setImageDrawable(null);
      // Long audio uses the fitWidth variant, a view-width square faded from 30%. Other audio
      // shows the drawable unchanged.
      if (LongAudioHelper.isLongAudio()) {
        backgroundImageView.setBitmapDeferred(BitmapUtil.drawableToBitmap(drawable), true);
      }else{
        backgroundImageView.setImageDrawable(drawable);
      }
      backgroundImageView.setBackground(null);
      backgroundImageView.setCornerType(0);
      // A margin of 0 squares rectImageContainer, but only if the margin was non-zero before,
      // because setMarginTop ignores unchanged values.
      setMarginTop(0);
    } else {
      if (!PlayerConfig.isImageHidden()) {
        setVisibility(VISIBLE);
      }
      // Other modes use the parent's cover handling and clear everything backgroundImageView may
      // still show.
      super.judgeShowImageView(drawable, isAnim);
      rectImageContainer.setVisibility(GONE);
      backgroundImageView.setVisibility(GONE);
      coverImageView.setVisibility(VISIBLE);
      backgroundImageView.setBitmap(null);
      backgroundImageView.setBackground(null);
        backgroundImageView.setImageBitmap(null);
    }

    // Scales are reset to 1 so that a scroll-driven shrink does not carry over to the new cover.
    // With the image hidden, this happens only in square-big mode; rectImageCoverView is not reset
    // here.
    if (PlayerConfig.isImageHidden()) {
      PlayerViewHelper.refresh();

      if (PlayerConfig.getCoverMode() == PlayerModeHelper.CoverMode.Album_SQUARE_BIG) {
        applyScale(backgroundImageView, 1f);
        applyScale(coverImageView, 1f);
      }
    } else {
      applyScale(backgroundImageView, 1f);
      applyScale(coverImageView, 1f);
    }
  }

  /**
   * GradientDrawable spaces its five colors evenly, so alpha factors 0, 0, 0, 0.5 and 1 sit at 0%,
   * 25%, 50%, 75% and 100% of the height. The factor stays 0 through the top half, and the corners
   * match the 20dp image radius.
   */
  private void buildGradientBackground() {
    int colors[] = {
        ColorUtil.applyAlpha(color, 0f),
        ColorUtil.applyAlpha(color, 0f),
        ColorUtil.applyAlpha(color, 0f),
        ColorUtil.applyAlpha(color, 0.5f),
        ColorUtil.applyAlpha(color, 1f)
    };
    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    gradientDrawable.setCornerRadius(DeviceUtils.dip2px(20f));
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    backgroundImageView.setImageDrawable(gradientDrawable);
  }

  /**
   * Does nothing when the value is unchanged. A non-zero margin pushes backgroundImageView down
   * and makes it a square of the smaller screen dimension, for example 1080 on a 1080×2340 screen,
   * and stores that in imageSize. Zero only resets the margin and squares rectImageContainer to
   * its width; imageSize keeps its last value.
   */
  public void setMarginTop(int marginTop) {
    if (marginTop != this.marginTop) {
      this.marginTop = marginTop;

      if (marginTop != 0) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
        layoutParams.topMargin = marginTop;
        backgroundImageView.setLayoutParams(layoutParams);

        int[] size = DeviceUtils.getScreenSize(KGApplication.getContext());

        // Without a screen size, only the margin is applied and imageSize is left as it was.
        if (size != null) {
          int size1 = Math.min(size[0], size[1]);

          if (LogUtils.DEBUG) {
            LogUtils.debug("PlayerRectImageLayout", "run: size=" + size1);
          }

          backgroundImageView.getLayoutParams().height = size1;
          backgroundImageView.getLayoutParams().width = size1;
          imageSize = size1;
          backgroundImageView.requestLayout();
          invalidate();
        }
      } else {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
        layoutParams.topMargin = marginTop;
        backgroundImageView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams params = rectImageContainer.getLayoutParams();
        params.height = params.width;
        rectImageContainer.setLayoutParams(params);
      }
    }
  }

  private void initPaint(){
    paint = new Paint();
  }

  /**
   * Outside square-big mode the color is zeroed, and dispatchDraw paints no overlay then anyway.
   */
  public void setColor(int color) {
    if (PlayerModeHelper.CoverMode.Album_SQUARE_BIG == PlayerConfig.getCoverMode()) {
      this.color = color;
      transparentColor = ColorUtil.applyAlpha(color, 0f);
      buildGradientBackground();
    } else {
      this.color = 0;
    }
    invalidate();
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (LogUtils.DEBUG) {
      LogUtils.debug("PlayerRectImageLayout", "onDraw: ");
    }
  }

  /**
   * Drawn after super.dispatchDraw so the overlay covers the children. The gradient spans the view
   * height and is rebuilt on every draw, because marginTop and imageSize change during animations.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (PlayerModeHelper.CoverMode.Album_SQUARE_BIG == PlayerConfig.getCoverMode()) {
      float startGradientPreY = getStartGradientPreY();
      float middleGradientPreY = getMiddleGradientPreY();
      gradient = new LinearGradient(0, 0, 0, getHeight(),
          new int[]{
              transparentColor,
              color,
              color
          },
          new float[]{startGradientPreY, middleGradientPreY, 1}, Shader.TileMode.CLAMP);
      canvas.save();
      paint.setShader(gradient);
      canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
      canvas.restore();
      if (LogUtils.DEBUG) {
        LogUtils.debug("PlayerRectImageLayout", "dispatchDraw: color=" + color + " startGradientPreY=" + startGradientPreY + " middleGradientPreY=" + middleGradientPreY);
      }
    }
  }

    /**
     * Fraction of the screen height at the image's vertical centre; imageSize / 2 is integer
     * division. With marginTop 200, imageSize 1080 and screen height 2340, the result is (200 +
     * 540) / 2340 ≈ 0.316.
     */
    private float getStartGradientPreY() {
        float v = (marginTop + imageSize / 2) * 1.0f / DisplayUtil.getScreenHeight(getContext());
        if (LogUtils.DEBUG) {
            LogUtils.debug("PlayerRectImageLayout", "getStartGradientPreY: v=" + v);
        }
        return v;
    }

    /**
     * Point 21% of imageSize below the image bottom, where the overlay reaches full color. The
     * same numbers give (200 + 1080 + 226.8) / 2340 ≈ 0.644.
     */
    private float getMiddleGradientPreY() {
        float v = (marginTop + imageSize + imageSize * 0.21f) / DisplayUtil.getScreenHeight(getContext());
        if (LogUtils.DEBUG) {
            LogUtils.debug("PlayerRectImageLayout", "getMiddleGradientPreY: v=" + v);
        }
        return v;

    }

    /**
     * Applies the margin immediately. offsetTop also becomes the base for the next scroll
     * animation.
     */
    public void onEventMainThread(CoverMoveEvent event) {
        int move = event.getMove();
        extraOffset = 0;
        offsetTop = move - extraOffset;
        setMarginTop(offsetTop);
    }

    public void onEventMainThread(com.zaltatro.android.app.player.musicpage.event.CoverScrollEvent event) {
        if (event != null) {
            // Removed from the sticky cache so the event is not delivered again to a later
            // subscriber.
            EventBus.getDefault().removeStickyEvent(event);

            final int index = event.offset;
            final long duration = event.duration;

            if (!(lastTrackId == PlaybackServiceUtil.getCurrentSongId() &&
                    lastIndex == index &&
                    lastMode == PlayerModeHelper.getCoverMode())) {
                lastMode = PlayerModeHelper.getCoverMode();
                lastIndex = index;
                lastTrackId = PlaybackServiceUtil.getCurrentSongId();

                if (PlayerModeHelper.getCoverMode() == PlayerModeHelper.CoverMode.Album_SQUARE_BIG) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (marginAnimator == null || !marginAnimator.isRunning()) {
                                // The target is offsetTop plus the event offset, animated from the
                                // current marginTop. For example, offsetTop 300 and offset -100
                                // move the margin to 200. extraOffset is added only for positive
                                // offsets.
                                int v = offsetTop + index;
                                int i = index > 0 ? v + extraOffset : v;
                                marginAnimator = ValueAnimator.ofInt(marginTop, i).setDuration(duration);
                                marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int value = (int) animation.getAnimatedValue();
                                        setMarginTop(value);
                                    }
                                });
                                marginAnimator.start();
                            }
                        }
                    });
                } else if (PlayerModeHelper.getCoverMode() == PlayerModeHelper.CoverMode.Album_SQUARE_SMALL ||
                        PlayerModeHelper.getCoverMode() == PlayerModeHelper.CoverMode.Album) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped until the view is measured, which also avoids dividing by
                            // zero.
                            if (backgroundImageView.getMeasuredHeight() != 0) {
                                if (scaleAnimator == null || !scaleAnimator.isRunning()) {
                                    // Offset relative to the image height: 150 over 1000 gives
                                    // 0.85. The animation always starts from 1, not from the
                                    // current scale.
                                    float scale = (1f - (float) index / backgroundImageView.getMeasuredHeight());

                                    scaleAnimator = ValueAnimator.ofFloat(1f, scale).setDuration(duration);
                                    scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float value = (float) animation.getAnimatedValue();

                                            applyScale(backgroundImageView, value);
                                            applyScale(coverImageView, value);
                                            applyScale(rectImageCoverView, value);
                                        }
                                    });
                                    scaleAnimator.start();
                                }
                            }
                        }
                    });
                } else {
                    // Any other mode resets all three views to full size at once.
                    applyScale(backgroundImageView, 1f);
                    applyScale(coverImageView, 1f);
                    applyScale(rectImageCoverView, 1f);
                }
            }

        }
    }

    /**
     * The pivot is at bottom centre and is taken from the current size on each call, so shrinking
     * keeps the bottom edge in place. A null view is skipped.
     */
    private void applyScale(View view, float value) {
        if (view != null) {
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight());
            view.setScaleX(value);
            view.setScaleY(value);
        }
    }

}
