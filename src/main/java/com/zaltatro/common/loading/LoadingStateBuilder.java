/*
 * Fluent setup: create, then setRefreshView, then build, which passes the view held at that moment
 * to a new helper.
 */
package com.zaltatro.common.loading;

import android.view.View;

/**
 * Builds a {@link LoadingStateHelper} around a page's refresh view.
 */
public class LoadingStateBuilder {
    private View refreshView;

    public static LoadingStateBuilder create() {
        return new LoadingStateBuilder();
    }

    public LoadingStateBuilder setRefreshView(View refreshView) {
        this.refreshView = refreshView;
        return this;
    }

    /**
     * Needs the view set first, since the helper's show and hide call methods on it.
     */
    public LoadingStateHelper build() {
        return new LoadingStateHelper(refreshView);
    }
}
