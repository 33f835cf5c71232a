/*
 * Keeps the most recently resumed container in a static field so that a static switchTab call can
 * reach it. A request that no resumed container can take waits in pendingTab, where -1 means none,
 * and only the latest request survives. For example, switchTab(2) followed by switchTab(3) while
 * paused resumes on tab 3.
 */
package com.zaltatro.common.base;

/**
 * The main page's tab container. A tab asked for while no container is shown, or while it is in
 * the background, is shown when the container next resumes.
 */
public class MainFragmentContainer extends AbsFrameworkFragment {
    private static MainFragmentContainer current;
    private static int pendingTab = -1;
    private int currentTab;

    /**
     * @param subTab the tab inside the main tab (kept for the tab's own page)
     */
    public static void switchTab(int tab, int subTab, boolean smooth) {
        if (current != null && !current.isInBackground()) {
            current.setCurrentTab(tab);
        } else {
            pendingTab = tab;
        }
    }

    public boolean isInBackground() {
        return !isResumed();
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    @Override
    public void onResume() {
        super.onResume();
        current = this;
        // A negative tab can never be applied this way, since -1 is the empty marker and the test
        // is >= 0.
        if (pendingTab >= 0) {
            setCurrentTab(pendingTab);
            pendingTab = -1;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static only while it still points here, so a newer container that resumed
        // first keeps its place.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
