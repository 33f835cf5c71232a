/*
 * Process-wide static state. playerMode defaults to 2 and is public, so any code may change it;
 * avatarMode starts at Album and has only a getter.
 */
package com.zaltatro.android.app.player.state;

import com.zaltatro.android.app.player.helper.AvatarModeHelper;

/**
 * The player page's current mode: 1 full cover, 2 small cover with the lyric, 3 extra-full cover;
 * and what it shows behind the song.
 */
public class PlayerModeHolder {
    public static int playerMode = 2;
    private static AvatarModeHelper.AvatarMode avatarMode = AvatarModeHelper.AvatarMode.Album;

    public static AvatarModeHelper.AvatarMode getAvatarMode() {
        return avatarMode;
    }
}
