/*
 * Loads the current user's info through UserInfoLoader on UiWorker and passes the result to the
 * ResultCallback given at construction. The lifecycle methods are empty hooks.
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.android.userCenter.data.UserInfo;
import com.zaltatro.android.userCenter.data.UserInfoLoader;
import com.zaltatro.common.utils.UiWorker;

/**
 * 处理一些公用响应(就个用户信息响应)
 */

class PrivacyPresenter {
    private PrivacyCallbacks.ResultCallback listener;

    public PrivacyPresenter(PrivacyCallbacks.ResultCallback listener) {
        if (listener != null)
            this.listener = listener;
    }

    /**
     * The load runs inside the posted Runnable, so the callback fires later, on the thread
     * UiWorker uses, not during this call.
     */
    public void loadUserInfo() {
        UiWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                UserInfo info = UserInfoLoader.load();
                //回调结果
                listener.onResult(info);
            }
        });
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
