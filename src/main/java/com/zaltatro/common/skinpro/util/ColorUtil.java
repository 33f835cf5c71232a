/*
 * Skin colour maths. applyAlpha replaces the alpha outright, so 0.4 gives round(102.0) = 102
 * whatever the colour's alpha was.
 */
package com.zaltatro.common.skinpro.util;

import android.graphics.Color;

/**
 * Colour arithmetic of the skins.
 */
public class ColorUtil {

    /**
     * The colour with its alpha set to the fraction (0..1) of full.
     */
    public static int applyAlpha(int color, float alpha) {
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
