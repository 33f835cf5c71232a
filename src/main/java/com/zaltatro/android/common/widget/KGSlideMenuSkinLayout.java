/*
 * Builds a toggle switch out of a FrameLayout: a white circular child view is the knob and the
 * layout's own background is the track. The checked flag is plain state; setChecked and
 * setNormalDb change nothing on screen until refresh() reapplies the background, the knob gravity
 * and the accessibility text, so callers must call refresh() after them.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;

/**
 * A slide switch of the settings rows: the knob sits right on a skin-coloured track when checked,
 * left on the normal track otherwise. refresh() redraws it after a change.
 */
public class KGSlideMenuSkinLayout extends FrameLayout {
    private final View knob;
    private boolean checked;
    private Drawable normalDb;

    public KGSlideMenuSkinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 22dp converted to pixels; at density 3.0 the knob is 66 px square.
        int size = (int) (22 * context.getResources().getDisplayMetrics().density);
        GradientDrawable knobShape = new GradientDrawable();
        knobShape.setShape(GradientDrawable.OVAL);
        knobShape.setColor(Color.WHITE);
        knob = new View(context);
        knob.setBackground(knobShape);
        addView(knob, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        normalDb = track(Color.parseColor("#CCCCCC"));
        refresh();
    }

    private GradientDrawable track(int color) {
        GradientDrawable shape = new GradientDrawable();
        // A large corner radius so the track's ends come out round.
        shape.setCornerRadius(100f);
        shape.setColor(color);
        return shape;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setNormalDb(Drawable drawable) {
        normalDb = drawable;
    }

    public void refresh() {
        // The checked track is rebuilt on every refresh so it picks up the current skin colour;
        // the unchecked track is whatever normalDb holds.
        setBackground(checked ? track(SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET)) : normalDb);
        ((LayoutParams) knob.getLayoutParams()).gravity = (checked ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL;
        knob.requestLayout();
        setContentDescription(checked ? "已开启" : "已关闭");
    }
}
