/*
 * A stateless singleton with fixed answers: it is enabled and permitted exactly while
 * EnvironmentUtils reports a login, and always reports no plug-in, no DIY skins and no cloud
 * playlists.
 */
package com.zaltatro.android.musiccloud;

import com.zaltatro.common.environment.EnvironmentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's music cloud, as the statistics report it. It is on while a user is signed
 * in; the program ships no cloud plug-in and no DIY skins, and keeps no playlist in the cloud.
 */
public class MusicCloudManager {
    private static final MusicCloudManager instance = new MusicCloudManager();

    public static MusicCloudManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return EnvironmentUtils.isLogin();
    }

    public boolean hasPermission() {
        return isEnabled();
    }

    public boolean hasPlugin() {
        return false;
    }

    public boolean hasDiySkin() {
        return false;
    }

    public List<String> getDiySkinNames() {
        // A new empty list on each call, so a caller that adds to it changes nothing shared.
        return new ArrayList<>();
    }

    public boolean containsPlaylist(int playlistId) {
        return false;
    }
}
