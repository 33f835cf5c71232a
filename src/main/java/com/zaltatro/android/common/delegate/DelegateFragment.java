/*
 * A base page that maps fragment lifecycle calls onto its own hooks: first start or restart from
 * onStart, then soft-input setup and resume from onResume, and pause from onPause. The title and
 * swipe delegates are created by their enable methods and attached to the page's view by
 * initDelegates, so this must run after the view exists. A LoadingDialog is created on first use
 * and reused.
 */
package com.zaltatro.android.common.delegate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.android.common.dialog.LoadingDialog;
import com.zaltatro.common.utils.ToastUtil;

/**
 * A page with the app's common parts (title bar, tabs, dialogs) that it switches on as needed.
 */
public class DelegateFragment extends AbsBaseFragment {
    protected Activity mActivity;
    private TitleDelegate titleDelegate;
    private SwipeDelegate swipeDelegate;
    private boolean started;
    private final java.util.List<View> ignoredViews = new java.util.ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached at attach, so it is null before the page is attached.
        mActivity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag belongs to this instance, so only the first onStart after creation counts as a
        // first start; every later one is a restart.
        if (!started) {
            started = true;
            onFragmentFirstStart();
        } else {
            onFragmentRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft-input mode is set before onFragmentResume runs.
        onInitSoftInputMode();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    /** Once, the first time the page starts. */
    public void onFragmentFirstStart() {
    }

    /**
     * For a page in a plain activity's container: it starts itself. Every page here does, in
     * onStart.
     */
    public void setInvokeFragmentFirstStartBySelf() {
    }

    /** Each time the page comes back to the front after it had started before. */
    public void onFragmentRestart() {
    }

    public void onFragmentResume() {
    }

    /** Sets the window's soft-input mode for this page; called each time the page resumes. */
    public void onInitSoftInputMode() {
    }

    public void onFragmentPause() {
    }

    public void enableTitleDelegate() {
        if (titleDelegate == null) {
            titleDelegate = new TitleDelegate(getActivity(), this::finish);
            // Menu visibility is read from hasMenu once, when the delegate is created.
            titleDelegate.setMenuVisible(hasMenu());
        }
    }

    /**
     * Puts the title bar on the page's view at once; back runs backListener, or closes the page
     * when it is null.
     */
    public void enableTitleDelegate(TitleDelegate.OnBackClickListener backListener) {
        // Attaches immediately, so call this once the view exists; before that, initDelegates
        // finds no view and the title bar is not attached.
        enableTitleDelegate();
        initDelegates();
        if (backListener != null) {
            titleDelegate.setOnBackClickListener(backListener);
        }
    }

    public void enableSwipeDelegate(SwipeTabCallbacks.OnTabChangeListener listener) {
        // Each call replaces any earlier swipe delegate.
        swipeDelegate = new SwipeDelegate(this, listener);
    }

    public SwipeDelegate getSwipeDelegate() {
        return swipeDelegate;
    }

    /** Called when the skin changes; the app ships its default skin only. */
    protected void onSkinAllChanged() {
    }

    /** Puts the enabled parts on the page's view; call it once the view exists. */
    public void initDelegates() {
        // The title bar goes onto the page's root view only if that view is a ViewGroup; the swipe
        // tabs are set up only when a view exists.
        if (titleDelegate != null && getView() instanceof ViewGroup) {
            titleDelegate.attach((ViewGroup) getView());
        }
        if (swipeDelegate != null && getView() != null) {
            swipeDelegate.initTabs();
        }
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }

    /** How the status bar follows this page: 0 with the skin, 1 fixed, 2 see-through. */
    public int getStatusBarActionType() {
        return 0;
    }

    public boolean hasMenu() {
        return false;
    }

    public void showToast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    /**
     * The page path that statistics record as where an action came from.
     */
    public String getSourcePath() {
        // Defaults to the framework's page path; subclasses may report another.
        return getPagePath();
    }

    /**
     * Views whose touches the page's own gestures leave alone.
     */
    public void addIgnoredView(View view) {
        // List semantics apply: the same view can be added twice, and remove takes out one
        // occurrence.
        ignoredViews.add(view);
    }

    public void removeIgnoredView(View view) {
        ignoredViews.remove(view);
    }

    public View findViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return getView() == null ? null : getView().findViewById(id);
    }

    private LoadingDialog progressDialog;

    public void showProgressDialog() {
        // Built once on first use and reused by later calls.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.show();
    }

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismissProgressDialog() {
        // Unlike DelegateActivity, the dialog is kept after dismiss so that the next show reuses
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
