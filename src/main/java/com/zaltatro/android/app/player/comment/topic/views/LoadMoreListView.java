/*
 * Asks for the next page once each time the list reaches its last row, and shows a ProgressBar
 * footer while that page loads. onScroll sets the loading flag before it calls the listener, so
 * later scroll callbacks do nothing until the caller calls setLoading(false) or hideLoadingView.
 * Loading only starts after both setAutoLoadMore(true) and setLoadingEnable(true). The spinner
 * only appears once initFooter has run.
 */
package com.zaltatro.android.app.player.comment.topic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that asks for its next page when it is scrolled to the end: a spinner at the foot shows
 * while a page loads.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View loadingView;
    private boolean autoLoadMore;
    private boolean loadingEnable;
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener, so setting another scroll listener later would stop
        // load-more from firing.
        setOnScrollListener(this);
    }

    public void initFooter() {
        // This guard keeps a repeated call from adding a second spinner footer.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            loadingView.setVisibility(View.GONE);
            // The footer is added with no data and cannot be selected.
            addFooterView(loadingView, null, false);
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setLoadingEnable(boolean enable) {
        loadingEnable = enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** A page finished (false) or started (true) loading. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Before initFooter only the flag changes, and nothing is drawn.
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void hideLoadingView() {
        setLoading(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer. For example, with 20 rows, the first visible row at
        // 15 and 5 visible, 15 + 5 >= 20 means the list is at its end. An empty list never counts
        // as at its end.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // getCount() includes the footer, so a count of 1 with one footer means only the spinner
        // is present and no load is asked for.
        if (atEnd && autoLoadMore && loadingEnable && !loading && loadMoreListener != null
                && getAdapter() != null && getAdapter().getCount() > getFooterViewsCount()) {
            setLoading(true);
            loadMoreListener.onLoadMore();
        }
    }
}
