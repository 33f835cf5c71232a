/*
 * Works with the MiniAppStackTask presenter, which reads the start intent in onCreate. The
 * StackView methods form this activity's side of the contract: restoreState hands a bundle to
 * MiniAppPageLauncher by its task_type, saveState keeps a copy that goes into the saved-instance
 * bundle, and setInteractive gates touch input. The presenter is released in onDestroy before
 * super.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.zaltatro.common.base.AbsFrameworkActivity;

/**
 * Opens the native page that a mini-app task asked for (its "data" bundle) in the page stack that
 * the task is bound to, and lives while that needs it: it closes when it holds no page of its own.
 */
public class MiniAppStackActivity extends AbsFrameworkActivity implements MiniAppStackContract.StackView {
    private final MiniAppStackTask presenter = new MiniAppStackTask();
    private boolean interactive = true;
    private Bundle savedTaskState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
        presenter.handleStartIntent(this, getIntent());
        presenter.notifyPresenter();
        // If no current fragment is in place after the presenter's handling, the activity finishes
        // at once instead of staying empty.
        if (!isReady()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (savedTaskState != null) {
            // Written only after saveState has supplied a bundle.
            outState.putBundle("data", savedTaskState);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While not interactive, every touch is consumed here and never reaches the views.
        return !interactive || super.dispatchTouchEvent(ev);
    }

    @Override
    public void setInteractive(boolean val) {
        interactive = val;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // bundle must not be null, and task_type defaults to 0 when it is missing.
        MiniAppPageLauncher.dispatchStartType(bundle.getInt("task_type"), bundle);
    }

    @Override
    public void saveState(Bundle bundle) {
        // Copied, so later changes to the caller's bundle don't reach the saved state.
        savedTaskState = new Bundle(bundle);
    }

    @Override
    public boolean isReady() {
        return getCurrentFragment() != null;
    }

    /** Playback changes reach the pages of the stack themselves; this activity shows none. */
    @Override
    public void handleIntent(Context context, Intent intent) {
    }
}
