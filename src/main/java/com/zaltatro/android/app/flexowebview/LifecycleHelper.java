/*
 * Links the web page's fragment to application-wide activity events, so its web view pauses and
 * resumes together with the activity that hosts it. The fragment calls register and unregister
 * around its own lifetime.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Pauses the page's web view while its activity is in the background and resumes it when the
 * activity comes back, if the page itself is resumed.
 */
public class LifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private final KGFelxoWebFragment fragment;
    /**
     * Kept so that unregister reaches the same Application even after the fragment has left its
     * activity. It is null whenever nothing is registered.
     */
    private Application application;

    public LifecycleHelper(KGFelxoWebFragment fragment) {
        this.fragment = fragment;
    }

    public void register() {
        // With no activity yet, nothing is registered, and unregister is then a no-op.
        if (fragment.getActivity() != null) {
            application = fragment.getActivity().getApplication();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregister() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            // Clearing the field makes a second unregister harmless.
            application = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // These callbacks fire for every activity in the app, so only the host is acted on. A
        // fragment that is itself paused stays paused when the activity returns.
        if (activity == fragment.getActivity() && fragment.isResumed && fragment.mWebView != null) {
            fragment.onWebViewResume();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pausing needs no check of the fragment's own state: a background activity always pauses
        // the web view.
        if (activity == fragment.getActivity() && fragment.mWebView != null) {
            fragment.onWebViewPause();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
