/*
 * Callback through which user info, once loaded, is handed back to the privacy screen.
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.android.userCenter.data.UserInfo;

/**
 * 一些公用接口
 */
interface PrivacyCallbacks {
    interface ResultCallback {
        void onResult(UserInfo info);
    }
}
