/*
 * Enum of background modes, each with a numeric value and a label, plus a lookup from the number
 * back to its mode.
 */
package com.zaltatro.android.app.player.helper;

/**
 * What the player page shows behind the song: nothing, the album or the singer, or the run mode.
 */
public class AvatarModeHelper {

    public enum AvatarMode {
        None(0, "无"),
        Album(1, "专辑"),
        Singer(2, "歌手"),
        Run(3, "跑步");

        public final int value;
        public final String desc;

        AvatarMode(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }

    /** The mode with that value; None for any other value. */
    public static AvatarMode fromValue(int value) {
        // This is a linear scan over the four modes. For example, fromValue(2) gives Singer, while
        // 7 or -1 fall through to None.
        for (AvatarMode mode : AvatarMode.values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return AvatarMode.None;
    }
}
