package com.zaltatro.android.app;

import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.module.KtvModuleLoader;

class NavigationFragment$28 implements java.lang.Runnable {
    NavigationFragment$28(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only shows a toast while the module is not ready. This runnable starts nothing itself.
        if(!KtvModuleLoader.isReady()) {
            ToastUtil.show(fragment.getContext(), "\u521d\u59cb\u5316\u4e2d,\u8bf7\u7a0d\u5019...");
        }
    }

    final NavigationFragment fragment;

}
