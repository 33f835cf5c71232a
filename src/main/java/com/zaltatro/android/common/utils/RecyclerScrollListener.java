/*
 * Forwards each RecyclerView scroll callback to onListScrolled, an empty hook, so subclasses
 * override that instead of onScrolled.
 */
package com.zaltatro.android.common.utils;

import android.support.v7.widget.RecyclerView;

/**
 * A scroll listener of a list; onListScrolled is called on each scroll.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onListScrolled(recyclerView, dx, dy);
    }

    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
