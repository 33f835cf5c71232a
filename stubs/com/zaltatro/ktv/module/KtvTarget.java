package com.zaltatro.ktv.module;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the KTV module's page launcher: opens the module's pages, by name, in the host
 * activity. Only "MyOpusMainFragment" (the user's works) is here.
 */
public class KtvTarget {
    private final WeakReference<AbsFrameworkActivity> host;

    KtvTarget(AbsFrameworkActivity host) {
        this.host = new WeakReference<>(host);
    }

    public void startFragment(String name, Bundle args) {
        AbsFrameworkActivity activity = host.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if ("MyOpusMainFragment".equals(name)) {
            activity.startFragment(MyOpusMainFragment.class, args);
        } else {
            LogUtils.e("KtvTarget", "no page " + name);
        }
    }
}
