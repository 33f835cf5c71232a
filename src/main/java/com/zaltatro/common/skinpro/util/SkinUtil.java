package com.zaltatro.common.skinpro.util;

/**
 * Which kind of skin is in use. The app ships only its default skin, which is built in and not
 * tinted.
 */
public class SkinUtil {

    public static boolean isBuiltinSkin() {
        return true;
    }

    public static boolean isTintedSkin() {
        return false;
    }

    /** The default skin is light, with white title bars: dark status bar icons. */
    public static boolean needDarkStatusBar() {
        return true;
    }
}
