/*
 * Lets the playing bar show only once the task's view reports ready, or whenever the task has no
 * view, and never forces it hidden.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import com.zaltatro.android.app.additionalui.playingbar.PlayingBarManager;

class MiniAppStackTaskCallback implements PlayingBarManager.DisplayCondition {

    MiniAppStackTask task;

    @Override
    public boolean isForceHidden() {
        return false;
    }

    @Override
    public boolean canShow() {
        if(task.view != null) {
            return task.view.isReady();
        }
        return true;
    }
}
