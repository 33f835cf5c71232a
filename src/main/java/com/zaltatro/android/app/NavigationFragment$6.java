package com.zaltatro.android.app;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager;
import com.zaltatro.framework.mymusic.cloudtool.PlaylistOperation;

import java.util.ArrayList;

class NavigationFragment$6 implements android.view.View.OnClickListener {
    NavigationFragment$6(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    public void createNewPlaylist(View v) {
        // The initiator comes from this page's key, which ties the new playlist to the page it was
        // made from.
        Initiator initiator = Initiator.create(fragment.getPageKey());
        // An empty song list is passed, so the playlist is created empty. The success text comes
        // from resources, and the callback handles the notice after creation.
        CloudPlaylistManager.getInstance().createPlaylist(fragment.getContext(), fragment, initiator, new ArrayList(),
                fragment.getContext().getString(R.string.kg_my_cloud_playlist_activity_new_playlist_success_message),
                new NavigationFragment$6$1(this), null,
                1, new PlaylistOperation(2), "\u6211\u9996\u9875");
    }

    @Override
    public void onClick(View v) {
        // Click tracking must never break the click itself
        try {
            DataCollector.getInstance().trackClick(v);
        }  catch(Throwable t) {
        }
        createNewPlaylist(v);
    }

    final NavigationFragment fragment;

}
