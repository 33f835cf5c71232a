package com.zaltatro.android.app;

import com.zaltatro.android.app.dialog.newplaylist.NewPlaylistCallback;
import com.zaltatro.android.mymusic.playlist.PlaylistUpdateNotifier;

class NavigationFragment$6$1 extends NewPlaylistCallback {
    NavigationFragment$6$1(NavigationFragment$6 listener) {
        this.listener = listener;
    }

    @Override
    public void onCreated() {
        // Runs once the playlist is created and tells the shared notifier so registered listeners
        // hear of it.
        PlaylistUpdateNotifier.getInstance().notifyUpdate(11);
    }

    final NavigationFragment$6 listener;

}
