package com.zaltatro.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's pages. A page lives in the fragment stack of its {@link AbsFrameworkActivity}.
 */
public class AbsFrameworkFragment extends Fragment {

    public Context getHostContext() {
        return getActivity();
    }

    public void startFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        ((AbsFrameworkActivity) getActivity()).startFragment(fragmentClass, args);
    }

    public void finish() {
        if (getActivity() instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) getActivity()).finishFragment(this);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public boolean isAlive() {
        return isAdded() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * The page's place in the app, as statistics record it.
     */
    public String getPagePath() {
        return getPageKey();
    }

    public String getPageKey() {
        return getClass().getSimpleName();
    }

    /** Whether the activity's playing bar shows under this page. */
    public boolean hasPlayingBar() {
        return true;
    }
}
