/*
 * Makes a horizontal progress bar with a 0 to 100 range and tints its progress with the
 * COMMON_WIDGET colour once, at construction.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;

/**
 * A horizontal progress bar in the skin's widget colour.
 */
public class SkinCommonProgressBar extends ProgressBar {

    public SkinCommonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        // Unlike SkinCommonTransButton, this view does not implement SkinUpdatable, so the tint
        // stays as set here.
        setProgressTintList(ColorStateList.valueOf(SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET)));
    }
}
