package com.zaltatro.android.app;

import com.zaltatro.android.R;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicSync;

class NavigationFragment$13$1 implements CloudMusicSync.Callback {
    NavigationFragment$13$1(NavigationFragment$13 listener) {
        this.listener = listener;
    }

    @Override
    public void onSyncStart() {
        // Changes to the view go through runOnUiThread so that they run on the UI thread.
        listener.fragment.runOnUiThread(new NavigationFragment$13$1$1(this));
    }

    @Override
    public void onSyncFinish(boolean success, String message) {
        if(success) {
            listener.fragment.showToast(R.string.kg_cloud_music_updat_finish);
            // The view is refreshed only after a successful sync.
            listener.fragment.refreshAfterSync();
        } else {
            listener.fragment.showTextToast(("\u540c\u6b65\u5931\u8d25"));
        }
        // Posted for both outcomes, so the sync view is always reset after a finish.
        listener.fragment.runOnUiThread(new NavigationFragment$13$1$2(this));
    }

    @Override
    public void onCancel() {
    }

    final NavigationFragment$13 listener;

}
