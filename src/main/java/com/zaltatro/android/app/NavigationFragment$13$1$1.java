package com.zaltatro.android.app;

import com.zaltatro.android.R;

class NavigationFragment$13$1$1 implements java.lang.Runnable {
    NavigationFragment$13$1$1(NavigationFragment$13$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.listener.fragment.showToast(R.string.cloud_music_syncing);
        outer.listener.fragment.cloudSyncView.startAnimation(outer.listener.fragment.cloudSyncAnimation);
        // Stays unclickable until onSyncFinish posts the runnable that stops the animation and
        // turns clicks back on.
        outer.listener.fragment.cloudSyncView.setClickable(false);
    }

    final NavigationFragment$13$1 outer;

}
