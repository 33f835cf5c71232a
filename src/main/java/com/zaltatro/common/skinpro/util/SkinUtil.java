/*
 * Answers fixed values to every skin question, each describing the one shipped skin, so every call
 * gives the same answer whatever it is passed.
 */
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

    /** The skin in use: the default one. */
    public static String getCurrentSkin() {
        return "default";
    }

    /** "0" for a built-in skin, "-1" for one the user made. */
    public static String getSkinType(String skin) {
        return "0";
    }

    public static String getBuiltInSkinName(String skin) {
        // The names come back exactly as passed in.
        return skin;
    }

    public static String getCustomSkinName(String skin) {
        return skin;
    }

    /** The skins the user collected, as a JSON array: none. */
    public static String getCollectedSkins() {
        return "[]";
    }
}
