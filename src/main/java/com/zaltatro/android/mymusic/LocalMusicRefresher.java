/*
 * Sends a local broadcast with ACTION_LOCAL_MUSIC_CHANGED through BroadcastHelper, so every page
 * registered for that action hears that the local library changed.
 */
package com.zaltatro.android.mymusic;

import android.content.Intent;

import com.zaltatro.common.broadcast.BroadcastHelper;

/**
 * Tells the local-library pages that the library changed.
 */
public class LocalMusicRefresher {
    public static final String ACTION_LOCAL_MUSIC_CHANGED = "com.zaltatro.android.action.local_music_changed";

    public static void refresh() {
        BroadcastHelper.sendBroadcast(new Intent(ACTION_LOCAL_MUSIC_CHANGED));
    }
}
