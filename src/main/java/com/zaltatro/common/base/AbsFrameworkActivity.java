/*
 * Stacks pages in android.R.id.content. The first page is added with no back-stack entry, and each
 * later page hides the one below and gets an entry named by its class, so back pops pages down to
 * the root and then leaves the activity. getCurrentFragment reads the top of the container, and
 * key handling and finishing go through it.
 */
package com.zaltatro.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * An activity that hosts a stack of the app's fragments in its content area: a started fragment
 * goes on top, back or {@link AbsFrameworkFragment#finish()} takes it off again.
 */
public class AbsFrameworkActivity extends FragmentActivity {

    public void startFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
        FragmentManager fm = getSupportFragmentManager();
        boolean root = fm.findFragmentById(android.R.id.content) == null;
        if (root) {
            // The root is added with commitNow, which cannot take a back-stack entry, so the root
            // is never popped.
            fm.beginTransaction().add(android.R.id.content, fragment, fragmentClass.getName()).commitNow();
        } else {
            // The page below stays alive (hidden), so it keeps its state and its listeners.
            fm.beginTransaction().hide(fm.findFragmentById(android.R.id.content))
                    .add(android.R.id.content, fragment, fragmentClass.getName())
                    .addToBackStack(fragmentClass.getName()).commit();
            // Runs the commit now, so getCurrentFragment returns the new page as soon as this
            // returns; startFragmentWithTarget depends on that.
            fm.executePendingTransactions();
        }
    }

    /** Shows the page of that class if the stack holds one (taking the pages above it off), else starts it. */
    public void switchToFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (fragmentClass.getName().equals(fm.getBackStackEntryAt(i).getName())) {
                // Flag 0 pops only the entries above the named one, so with root A then B and C,
                // switching to B pops C. The root has no entry, so its class is never found here
                // and a new page opens.
                fm.popBackStackImmediate(fragmentClass.getName(), 0);
                return;
            }
        }
        startFragment(fragmentClass, args);
    }

    public AbsFrameworkFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment instanceof AbsFrameworkFragment ? (AbsFrameworkFragment) fragment : null;
    }

    /** Takes the fragment off the stack; the last fragment closes the activity. */
    public void finishFragment(AbsFrameworkFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Popping the top page also shows the page hidden below it.
        if (fm.getBackStackEntryCount() > 0 && fragment == getCurrentFragment()) {
            fm.popBackStackImmediate();
        } else if (fm.getBackStackEntryCount() == 0) {
            finish();
        } else {
            // A page below the top is removed directly, and the top page stays in view.
            fm.beginTransaction().remove(fragment).commitNow();
        }
    }

    /** The current page sees a key first; a key that it handles goes no further. */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        AbsFrameworkFragment current = getCurrentFragment();
        if (current != null && current.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The exit is traced only when back pops a page rather than leaving the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            com.zaltatro.framework.statistics.easytrace.task.FragmentExitTask.traceFragmentExit(
                    com.zaltatro.framework.statistics.easytrace.task.FragmentExitTask.KEYBACK);
        }
        super.onBackPressed();
    }
}
