/*
 * Creates a bare FrameLayout as its view and adds the subclass's main page into it as a child
 * fragment tagged h5_main_page, passing a copy of its own arguments. The frame's id is saved and
 * restored, so after recreation the restored child finds its container again and no second page is
 * added. Visibility hints set on this fragment are forwarded to the main page while it is added.
 */
package com.zaltatro.android.app.miniapp.main.page.h5pkg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * Holds a mini-app package's main page (from {@link #getMainPage()}), which gets this page's
 * arguments, and passes this page's visibility on to it.
 */
public abstract class H5StartPage extends DelegateFragment {
    private static final String MAIN_PAGE_TAG = "h5_main_page";
    /**
     * Must be set before onViewCreated to have any effect on the main page's arguments.
     */
    private boolean invokeFirstStartBySelf;

    protected abstract H5MainPage getMainPage();

    /** The main page loads at once instead of waiting for its own first start. */
    public void setInvokeFragmentFirstStartBySelf() {
        invokeFirstStartBySelf = true;
    }

    /** The main page once it is in place, else null. */
    public KGFelxoWebFragment getWebFragment() {
        H5MainPage page = getMainPage();
        return page != null && page.isAdded() ? page : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // On recreation, reuses the id saved by onSaveInstanceState; otherwise generates a fresh
        // id.
        int frameId = savedInstanceState != null
                ? savedInstanceState.getInt("frame_id", View.NO_ID) : View.NO_ID;
        frame.setId(frameId != View.NO_ID ? frameId : View.generateViewId());
        return frame;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getView() != null) {
            outState.putInt("frame_id", getView().getId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored child already sits in the frame, and adding another would duplicate the page.
        if (getChildFragmentManager().findFragmentByTag(MAIN_PAGE_TAG) != null) {
            return;
        }
        H5MainPage page = getMainPage();
        // Copied, so the flag set below never changes this fragment's own arguments.
        Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        if (invokeFirstStartBySelf) {
            args.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        }
        page.setArguments(args);
        // Committed synchronously, so the page is already added when the visibility hint is copied
        // to it.
        getChildFragmentManager().beginTransaction().add(view.getId(), page, MAIN_PAGE_TAG).commitNowAllowingStateLoss();
        page.setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        H5MainPage page = getMainPage();
        if (page != null && page.isAdded()) {
            page.setUserVisibleHint(isVisibleToUser);
        }
    }
}
