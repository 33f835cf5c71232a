/*
 * Hands out one delegate per activity from a static WeakHashMap, so repeated calls to of for the
 * same activity return the same object and its playing-bar flag. The delegate holds its activity
 * only through a WeakReference, so the map's value never keeps the key alive. The entry can
 * therefore vanish once the activity is collected.
 */
package com.zaltatro.common.base;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The frame of an activity that hosts a page stack: its current page and whether its playing bar
 * shows. One per activity.
 */
public class ViewPagerFrameworkDelegate {
    private static final Map<AbsFrameworkActivity, ViewPagerFrameworkDelegate> DELEGATES = new WeakHashMap<>();

    private final WeakReference<AbsFrameworkActivity> activity;
    private boolean playingBarVisible = true;

    private ViewPagerFrameworkDelegate(AbsFrameworkActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Synchronized because WeakHashMap is not thread-safe; without it, two callers could
     * interleave the get and put and create two delegates for one activity.
     */
    public static synchronized ViewPagerFrameworkDelegate of(AbsFrameworkActivity activity) {
        ViewPagerFrameworkDelegate delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = new ViewPagerFrameworkDelegate(activity);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }

    public Context getContext() {
        // Returns null once the activity has been collected.
        return activity.get();
    }

    public AbsFrameworkFragment getCurrentFragment() {
        AbsFrameworkActivity host = activity.get();
        // After collection there is no host to ask, so the result is null.
        return host == null ? null : host.getCurrentFragment();
    }

    public boolean isPlayingBarVisible() {
        return playingBarVisible;
    }

    public void setPlayingBarVisible(boolean visible) {
        playingBarVisible = visible;
    }
}
