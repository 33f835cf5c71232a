package com.zaltatro.android.app;

class NavigationFragment$13$1$2 implements java.lang.Runnable {
    NavigationFragment$13$1$2(NavigationFragment$13$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Runs after every finish, success or failure, and undoes the spin and the click block.
        outer.listener.fragment.cloudSyncView.clearAnimation();
        outer.listener.fragment.cloudSyncView.setClickable(true);
    }

    final NavigationFragment$13$1 outer;

}
