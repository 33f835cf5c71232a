/*
 * A button whose look is set in code. setStyle builds state lists from the skin's widget colour
 * with a grey disabled state. setButtonState applies a look supplied by an AbsButtonState instead.
 */
package com.zaltatro.common.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;

/**
 * The app's button.
 */
public class KGCommonButton extends Button {

    public KGCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 1: filled in the skin's widget colour with white text; 2: outlined in it. A disabled button
     * is drawn in grey.
     */
    public void setStyle(int style) {
        // Read once per call, so a later colour change shows only after setStyle runs again.
        int color = SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        int grey = Color.parseColor("#BDBDBD");
        StateListDrawable background = new StateListDrawable();
        // State lists use the first match and the empty state set matches anything, so the
        // disabled entry must come before the default one.
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(style, grey));
        background.addState(new int[]{}, shape(style, color));
        setBackground(background);
        // Style 1 keeps white text in both states. Any other style uses grey text when disabled
        // and the skin colour when enabled.
        setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{style == 1 ? Color.WHITE : grey, style == 1 ? Color.WHITE : color}));
    }

    private GradientDrawable shape(int style, int color) {
        GradientDrawable shape = new GradientDrawable();
        // A 24 dp corner radius, e.g. 48 px at density 2.
        shape.setCornerRadius(getResources().getDisplayMetrics().density * 24);
        if (style == 1) {
            shape.setColor(color);
        } else {
            // Any style other than 1 draws only an outline about 1 dp wide, rounded to whole
            // pixels, e.g. round(1.5) = 2 px.
            shape.setStroke(Math.round(getResources().getDisplayMetrics().density), color);
        }
        return shape;
    }

    public void setButtonState(AbsButtonState state) {
        // Binds first so the state's getters can reach the button's resources.
        state.bind(this);
        setBackground(state.getNormalDrawable());
        setTextColor(state.getNormalTextColor());
    }
}
