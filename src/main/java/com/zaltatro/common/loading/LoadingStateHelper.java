/*
 * Toggles one refresh view between visible and gone; the content itself is never touched, so
 * showing content just hides that view.
 */
package com.zaltatro.common.loading;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;

/**
 * Switches a page between its content and its refresh view, whose text says why loading failed.
 */
public class LoadingStateHelper {
    private final View refreshView;

    LoadingStateHelper(View refreshView) {
        this.refreshView = refreshView;
    }

    public void showRefreshView() {
        refreshView.setVisibility(View.VISIBLE);
    }

    public void hideRefreshView() {
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        refreshView.setVisibility(View.GONE);
    }

    /** The content shows; the refresh view goes. */
    public void showContentView() {
        hideRefreshView();
    }

    /**
     * Only changes the text, and only of a TextView; visibility stays as it is, so callers still
     * call showRefreshView.
     */
    public void setNoNetworkState() {
        if (refreshView instanceof TextView) {
            ((TextView) refreshView).setText(R.string.kg_no_network);
        }
    }
}
