/*
 * Custom view that draws one rounded bar per page. initIndicator stores the sizes and count,
 * onMeasure asks for the total bar width, and onDraw centres the row in the view. bindViewPager
 * adds a listener that moves the selection and redraws.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots of a ViewPager: the selected page's dot is wider and opaque, the others dimmed.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int count;
    private int dotWidth;
    private int selectedWidth;
    private int dotHeight;
    private int gap;
    private int color;
    private int cornerRadius;
    private float dimAlpha;
    /**
     * Index of the wide, opaque dot; it starts at 0 and changes only on page selection or when
     * initIndicator clamps it.
     */
    private int selected;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
    }

    /**
     * Sizes in pixels; a corner radius of 0 gives round dot ends; dimAlpha is the opacity of the
     * dots of pages not shown.
     */
    public void initIndicator(int count, int dotWidth, int selectedWidth, int dotHeight, int gap,
                              int color, int cornerRadius, float dimAlpha) {
        this.count = count;
        this.dotWidth = dotWidth;
        this.selectedWidth = selectedWidth;
        this.dotHeight = dotHeight;
        this.gap = gap;
        this.color = color;
        this.cornerRadius = cornerRadius;
        this.dimAlpha = dimAlpha;
        // Clamps a kept selection into the new range: with count 3, a previous 5 becomes 2, and
        // count 0 gives 0.
        this.selected = Math.min(selected, Math.max(0, count - 1));
        requestLayout();
        invalidate();
    }

    private int contentWidth() {
        // Every dot except the selected one takes dotWidth plus a gap; for example count 3,
        // dotWidth 8, gap 4 and selectedWidth 16 give 2*12+16 = 40 px.
        return count <= 0 ? 0 : (count - 1) * (dotWidth + gap) + selectedWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(contentWidth(), widthMeasureSpec), resolveSize(dotHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - contentWidth()) / 2f;
        float top = (getHeight() - dotHeight) / 2f;
        float radius = cornerRadius > 0 ? cornerRadius : dotHeight / 2f;
        for (int i = 0; i < count; i++) {
            int width = i == selected ? selectedWidth : dotWidth;
            // setColor also resets alpha, so the alpha must be set after it; a dimAlpha of 0.4
            // gives round(102) = 102.
            paint.setColor(color);
            paint.setAlpha(i == selected ? 255 : Math.round(255 * dimAlpha));
            rect.set(x, top, x + width, top + dotHeight);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Advances by the width just drawn, so the wide selected dot pushes the later dots to
            // the right.
            x += width + gap;
        }
    }
}
