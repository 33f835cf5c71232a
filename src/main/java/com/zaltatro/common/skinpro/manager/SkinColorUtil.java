/*
 * Answers a fixed colour per key for the shipped skin through one shared instance. It also builds
 * variants: a colour with scaled alpha, a colour filter for tinting, and drawables or colours read
 * from the app's resources by id.
 */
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
        // PRIMARY_TEXT and any key without its own case fall through to the default value. A null
        // key throws a NullPointerException from the switch.
        switch (key) {
            case COMMON_WIDGET:
                return Color.parseColor("#00A9FF");
            case BOLD_LINE:
                return Color.parseColor("#F0F0F0");
            case USER_RANK:
                return Color.parseColor("#FF8A00");
            case LABEL:
                return Color.parseColor("#FFFFFF");
            case GRADIENT_COLOR:
                return Color.parseColor("#00A9FF");
            case INPUT_BOX:
                return Color.parseColor("#F5F5F5");
            case BASIC_WIDGET:
                return Color.parseColor("#999999");
            case PLAYINGBAR_PROGRESS:
                return Color.parseColor("#00A9FF");
            case TITLE:
                return Color.parseColor("#FFFFFF");
            case PRIMARY_TEXT:
            default:
                return Color.parseColor("#222222");
        }
    }

    /**
     * The key's colour with the given opacity (0 to 1).
     */
    public int getColor(SkinColorKey key, float alpha) {
        // The colour's own alpha is scaled, not replaced. The six-digit colours here parse fully
        // opaque (255), so alpha 0.5 gives round(127.5) = 128 and alpha 0.4 gives 102.
        int color = getColor(key);
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The colour as the skin shows it; the default skin shows colours unchanged.
     */
    public static int applySkinColor(int color) {
        return color;
    }

    /** The skin's drawable of that name; the default skin's is the app's resource fallbackRes. */
    public android.graphics.drawable.Drawable getDrawable(String name, int fallbackRes) {
        // Resources throws NotFoundException when fallbackRes is not a drawable resource.
        return com.zaltatro.common.app.KGCommonApplication.getContext().getResources().getDrawable(fallbackRes);
    }

    /** The skin's colour of that name; the default skin's is the app's resource fallbackRes. */
    public int getColorByName(String name, int fallbackRes) {
        return com.zaltatro.common.app.KGCommonApplication.getContext().getResources().getColor(fallbackRes);
    }

    public static android.graphics.ColorFilter getColorFilter(int color) {
        // SRC_ATOP paints the colour only where the drawn pixels are and keeps their alpha, so a
        // drawable is tinted within its own shape.
        return new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }
}
