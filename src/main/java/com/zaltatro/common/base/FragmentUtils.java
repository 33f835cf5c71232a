/*
 * Static entry points for the page stack of the activity that MediaActivity.instanceRef holds.
 * Each fetches that host and forwards to it, or does nothing and returns null when there is no
 * host. Task types are also mapped to a ViewPagerFrameworkDelegate made from the host when the
 * task is bound.
 */
package com.zaltatro.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltatro.android.app.MediaActivity;

/**
 * Opens pages in the app's fragment stack, which {@link MediaActivity} hosts.
 */
public class FragmentUtils {

    private static AbsFrameworkActivity getHost() {
        // Null when instanceRef is unset or no longer holds an activity.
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

    /**
     * Keyed by task type: binding a type again replaces its delegate, and a type that was never
     * bound gives null.
     */
    private static final android.util.SparseArray<ViewPagerFrameworkDelegate> TASK_DELEGATES = new android.util.SparseArray<>();

    /** Shows the page of that class if the stack holds one (taking the pages above it off), else starts it. */
    public static void switchToFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        AbsFrameworkActivity host = getHost();
        if (host != null) {
            host.switchToFragment(fragmentClass, args);
        }
    }

    /** A mini-app task shows its native pages in the current page stack. */
    public static void bindTask(int taskType) {
        AbsFrameworkActivity host = getHost();
        if (host != null) {
            TASK_DELEGATES.put(taskType, ViewPagerFrameworkDelegate.of(host));
        }
    }

    /** The frame that the task is bound to, or null. */
    public static ViewPagerFrameworkDelegate getDelegate(int taskType) {
        return TASK_DELEGATES.get(taskType);
    }
}
