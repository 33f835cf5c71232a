/*
 * Routes navigation through the hosting AbsFrameworkActivity: starting, switching, replacing and
 * finishing pages all cast getActivity() to that host, so they need the page attached to one.
 * Nested pages pass finish on to their parent, and the page key, playing bar and key hooks give
 * defaults that subclasses can override.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's pages. A page lives in the fragment stack of its {@link AbsFrameworkActivity}.
 */
public class AbsFrameworkFragment extends Fragment {

    /**
     * Null while the page is detached.
     */
    public Context getHostContext() {
        return getActivity();
    }

    public void startFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        ((AbsFrameworkActivity) getActivity()).startFragment(fragmentClass, args);
    }

    /** Closes the page; a tab inside another page closes that page. */
    public void finish() {
        // A nested page closes its parent instead, a host of another kind is finished whole, and a
        // detached page does nothing.
        if (getParentFragment() instanceof AbsFrameworkFragment) {
            ((AbsFrameworkFragment) getParentFragment()).finish();
        } else if (getActivity() instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) getActivity()).finishFragment(this);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Opens a page that reports back to target (its target fragment) when withTarget is set; the
     * stack shows no page transitions, so animate changes nothing.
     */
    public void startFragmentWithTarget(AbsFrameworkFragment target, Class<? extends Fragment> fragmentClass,
                                        Bundle args, boolean animate, boolean withTarget) {
        startFragment(fragmentClass, args);
        Fragment opened = ((AbsFrameworkActivity) getActivity()).getCurrentFragment();
        // startFragment has already executed its commit, so the current page is the new one; the
        // class check keeps the target off any other page. The request code is always 0.
        if (withTarget && opened != null && opened.getClass() == fragmentClass) {
            opened.setTargetFragment(target, 0);
        }
    }

    /** Leaves the stack at once; the stack shows no page transitions. */
    public void finishWithoutAnimation() {
        finish();
    }

    public boolean isAlive() {
        // Turns false as soon as removal starts or the activity begins finishing, not only after
        // detach.
        return isAdded() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * The page's place in the app, as statistics record it.
     */
    public String getPagePath() {
        return getPageKey();
    }

    public String getPageKey() {
        // The default key is the simple class name, for example PlayerFragment, and getPagePath
        // returns the same unless overridden.
        return getClass().getSimpleName();
    }

    /** Whether the activity's playing bar shows under this page. */
    public boolean hasPlayingBar() {
        return true;
    }

    /**
     * Opens a page the way a return to a recent page does: an instance already in the stack comes
     * back to the top, else a new one opens.
     */
    public void startFragmentFromRecent(Class<? extends Fragment> fragmentClass, Bundle args) {
        ((AbsFrameworkActivity) getActivity()).switchToFragment(fragmentClass, args);
    }

    /** Opens the page of that class in place of this page (this page leaves the stack). */
    public void replaceFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        AbsFrameworkActivity host = (AbsFrameworkActivity) getActivity();
        android.support.v4.app.FragmentManager fm = host.getSupportFragmentManager();
        // If this is the top page with an entry, it is popped first, and then the new page is
        // started on the stack as usual.
        if (fm.getBackStackEntryCount() > 0 && this == host.getCurrentFragment()) {
            fm.popBackStackImmediate();
            host.startFragment(fragmentClass, args);
        } else {
            // Otherwise replace removes every fragment in the container at once and adds the new
            // page with no back-stack entry.
            fm.beginTransaction().replace(android.R.id.content, Fragment.instantiate(host, fragmentClass.getName(), args),
                    fragmentClass.getName()).commitNow();
        }
    }

    /**
     * Opens the player page over this page.
     */
    public void showPlayerFragment(boolean smooth) {
        // smooth changes nothing: the player page opens with no arguments, like any other page.
        startFragment(com.zaltatro.android.app.player.PlayerFragment.class, null);
    }

    /** A key pressed while this page is current; true when the page handled it. */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // By default no key is handled, so the activity's own handling runs.
        return false;
    }
}
