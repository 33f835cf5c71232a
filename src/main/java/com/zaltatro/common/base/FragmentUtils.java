package com.zaltatro.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltatro.android.app.MediaActivity;

/**
 * Opens pages in the app's fragment stack, which {@link MediaActivity} hosts.
 */
public class FragmentUtils {

    private static AbsFrameworkActivity getHost() {
        return MediaActivity.instanceRef == null ? null : MediaActivity.instanceRef.get();
    }

    public static void startFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        AbsFrameworkActivity host = getHost();
        if (host != null) {
            host.startFragment(fragmentClass, args);
        }
    }

    public static AbsFrameworkFragment getCurrentFragment() {
        AbsFrameworkActivity host = getHost();
        return host == null ? null : host.getCurrentFragment();
    }
}
