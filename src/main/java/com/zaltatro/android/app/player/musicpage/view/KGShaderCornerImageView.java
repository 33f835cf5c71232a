/*
 * Paints a square, scaled copy of a bitmap over the corner image view's own content, fading it out
 * toward the bottom. setBitmapDeferred records fitWidth and posts the work, so the side length and
 * fade start are read when the runnable runs. applyBitmapShader then installs a composed shader on
 * the paint, and onDraw fills that shader into a square at the top-left. With fitWidth the square
 * uses the view width and fades from 30% down; otherwise it uses the screen width and fades from
 * 50% down.
 */
package com.zaltatro.android.app.player.musicpage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KGCornerImageView;

public class KGShaderCornerImageView extends KGCornerImageView {
  private Bitmap bitmap;
  private Paint paint = new Paint();
  private boolean fitWidth = false;
  private Context context;

  public KGShaderCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setCornerType(1);
    this.context = context;
  }

  public KGShaderCornerImageView(Context context) {
    this(context, null);
  }

  public KGShaderCornerImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);

  }

  public void setBitmap(Bitmap bitmap) {
    setBitmapDeferred(bitmap, false);
  }

  /**
   * A null bitmap or a non-positive size clears the shader, so onDraw adds nothing. The size is 0
   * when fitWidth is set and the view has not been laid out yet.
   */
  private void applyBitmapShader(Bitmap bitmap, int size, float startPercent) {
    if (bitmap != null && size > 0) {
      this.bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
      if (LogUtils.DEBUG) {
        LogUtils.debug("AccessibilityImageView", "setBitmap: width=" + bitmap.getWidth() + " height=" + bitmap.getHeight() + " mBitmapW=" + this.bitmap.getWidth() + " mBitmapH=" + this.bitmap.getHeight() + " top=" + this.getTop() + " getY=" + this.getY() + " getWidth=" + getWidth() + " getHeight=" + getHeight());
      }

      // 从 startPercent 处开始向下渐隐图片
      LinearGradient linearGradient = new LinearGradient(0, this.bitmap.getHeight() * startPercent, 0, this.bitmap.getHeight(),
          0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
      BitmapShader bitmapShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      // SRC_IN keeps bitmap pixels only as far as the gradient is opaque. With size 1080 and
      // startPercent 0.5, rows 0–540 are fully visible and rows 540–1080 fade out.
      paint.setShader(new ComposeShader(linearGradient, bitmapShader, PorterDuff.Mode.SRC_IN));
    } else {
      paint.setShader(null);
    }
    invalidate();
  }

  public void setBitmapDeferred(final Bitmap bitmap, boolean fitWidth) {
    this.fitWidth = fitWidth;
    post(new Runnable() {
      @Override
      public void run() {
        try {
          applyBitmapShader(bitmap, getSize(),getStartPercent());
        } catch (OutOfMemoryError e) {
          LogUtils.logException(e);
        }
      }
    });
  }

  private int getSize() {
    return fitWidth ? getWidth() : DeviceUtils.getScreenWidth();
  }

  private float getStartPercent() {
    return fitWidth? 0.3f : 0.5f;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (paint.getShader() != null) {
      canvas.drawRect(0, 0, getSize(), getSize(), paint);
    }
  }
}
