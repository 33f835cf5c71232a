/*
 * A button whose text takes the COMMON_WIDGET colour, applied at construction and again on each
 * updateSkin call. While disabled it draws at 40% opacity.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;

/**
 * A button in the skin's widget colour; it fades while disabled.
 */
public class SkinCommonTransButton extends Button implements SkinUpdatable {

    public SkinCommonTransButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    @Override
    public void updateSkin() {
        setTextColor(SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The fade uses the view's alpha, so the whole button, background included, dims and
        // returns to full when enabled again.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
