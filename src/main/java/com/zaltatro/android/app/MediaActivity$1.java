package com.zaltatro.android.app;

import android.text.TextUtils;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.LogUtils;

/**
 * Empty or null info is ignored, and the dialog stays open. Otherwise the open dialog is closed
 * first, then the info is set in memory and saved.
 */
class MediaActivity$1 implements rx.functions.Action1 {
    MediaActivity$1(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object v) {
        showParentalPatternState((String) v);
    }

    final MediaActivity activity;

    public void showParentalPatternState(String info) {
        if(!TextUtils.isEmpty(info)) {
            if(activity.youngModeDialog != null && activity.youngModeDialog.isShowing()) {
                activity.youngModeDialog.dismiss();
            }
            EnvironmentUtils.setYoungModeInfo(info);
            SettingsStore.getInstance().saveYoungModeInfo(info);
            LogUtils.log("checkYoungModoCloudInfo", "checkYoungModoCloudInfo show PWParentalPatternStateActivity");
        }
    }

}
