/*
 * A base activity with an optional music-fees callback, a close without animation, and a Delegate
 * inner class that pages use to find the main container among the activity's fragments.
 */
package com.zaltatro.android.common.activity;

import android.support.v4.app.Fragment;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.fees.PlaybackCallback;

/**
 * The base of the app's own activities that host pages.
 */
public class AbsBaseActivity extends AbsFrameworkActivity {
    /**
     * Set by the music-fees part while it handles this activity's fee checks; null before.
     */
    protected PlaybackCallback musicFeesDelegate;
    private final Delegate delegate = new Delegate();

    public PlaybackCallback getMusicFeesDelegate() {
        return musicFeesDelegate;
    }

    /** Closes without the closing animation. */
    public void finishWithoutAnimation() {
        finish();
        // Called right after finish, so the closing animation is replaced with none.
        overridePendingTransition(0, 0);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    /**
     * The activity's parts as its pages reach them.
     */
    public class Delegate {

        /**
         * The main container page in the stack, or null when there is none.
         */
        public MainFragmentContainer getMainFragmentContainer() {
            // Only the support manager's top-level fragments are scanned, in its order; the first
            // match wins, and nested child fragments are not searched.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MainFragmentContainer) {
                    return (MainFragmentContainer) fragment;
                }
            }
            return null;
        }
    }
}
