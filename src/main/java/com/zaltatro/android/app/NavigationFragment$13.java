package com.zaltatro.android.app;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicSync;

class NavigationFragment$13 implements android.view.View.OnClickListener {
    NavigationFragment$13(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The checks run in order. No network shows a toast, and offline mode shows its tip. The sync
     * starts only when both checks pass.
     */
    public void syncCloudMusic(View v) {
        if(!DeviceUtils.isNetworkAvailable(fragment.getContext().getApplicationContext())) {
            fragment.showToast(R.string.kg_no_available_network);
            return;
        }
        if(!EnvironmentUtils.isOnlineMode()) {
            DeviceUtils.showOfflineModeTip(fragment.getContext());
            return;
        }
        // Each click gets a new callback, which drives the spinner, click state and toasts on this
        // fragment.
        CloudMusicSync.sync(new NavigationFragment$13$1(this), false);
    }

    @Override
    public void onClick(View v) {
        // Click tracking must never break the click itself
        try {
            DataCollector.getInstance().trackClick(v);
        }  catch(Throwable t) {
        }
        syncCloudMusic(v);
    }

    final NavigationFragment fragment;

}
