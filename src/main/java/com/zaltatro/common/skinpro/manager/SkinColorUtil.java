package com.zaltatro.common.skinpro.manager;

import android.graphics.Color;

import com.zaltatro.common.skinpro.entity.SkinColorKey;

/**
 * Colours of the current skin. The app ships the default skin.
 */
public class SkinColorUtil {
    private static final SkinColorUtil instance = new SkinColorUtil();

    public static SkinColorUtil getInstance() {
        return instance;
    }

    public int getColor(SkinColorKey key) {
        switch (key) {
            case COMMON_WIDGET:
                return Color.parseColor("#00A9FF");
            case BOLD_LINE:
                return Color.parseColor("#F0F0F0");
            case PRIMARY_TEXT:
            default:
                return Color.parseColor("#222222");
        }
    }
}
