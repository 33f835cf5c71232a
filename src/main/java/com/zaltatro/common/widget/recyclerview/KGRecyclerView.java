package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's list: a RecyclerView with header views shown before the adapter's items. Header
 * views must be added before the adapter is set.
 */
public class KGRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER_BASE = -1000;

    private final List<View> headerViews = new ArrayList<>();

    public KGRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return (LinearLayoutManager) getLayoutManager();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(headerViews.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    /**
     * Shows the headers, then the inner adapter's items; the inner adapter's changes are passed
     * on with the headers' offset.
     */
    private class HeaderAdapter extends Adapter<RecyclerView.ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerViews.size() ? TYPE_HEADER_BASE - position
                    : inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headerViews.size()) {
                return new ViewHolder(headerViews.get(TYPE_HEADER_BASE - viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position >= headerViews.size()) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }
    }
}
