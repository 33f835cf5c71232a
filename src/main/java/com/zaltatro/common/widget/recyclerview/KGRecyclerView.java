/*
 * Wraps the list's adapter so that header views come first: setAdapter swaps in a private wrapper
 * only when headers exist. The wrapper reports the headers plus the inner items as its count and
 * gives each header its own negative view type. It builds header holders straight from the stored
 * views and shifts every position by the header count in both directions. The inner adapter's
 * change events are relayed through an observer with the same shift. Attachment is forwarded so an
 * Adapter subclass still learns its KGRecyclerView, and both classes read the shared header list
 * live on every call.
 */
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
    /**
     * Header types count down from this base: the header at position 0 gets -1000, and the one at
     * position 1 gets -1001.
     */
    private static final int TYPE_HEADER_BASE = -1000;

    private final List<View> headerViews = new ArrayList<>();

    public KGRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class ViewHolder<D> extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the item at position; rows override it.
         */
        public void refresh(D data, int position) {
        }
    }

    /**
     * An adapter of the app's lists: subclasses give the item count, types and rows.
     */
    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Set only when attached to a KGRecyclerView; it stays null for a plain RecyclerView or
         * before attachment.
         */
        private KGRecyclerView recyclerView;

        public abstract int getCount();

        public int getItemType(int position) {
            return 0;
        }

        public abstract ViewHolder onMakeViewHolder(ViewGroup parent, int viewType);

        public abstract void onBoundViewHolder(ViewHolder holder, int position);

        public KGRecyclerView getRecyclerView() {
            return recyclerView;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView view) {
            super.onAttachedToRecyclerView(view);
            if (view instanceof KGRecyclerView) {
                recyclerView = (KGRecyclerView) view;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return getItemType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onMakeViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBoundViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return getCount();
        }
    }

    /**
     * The views shown before the adapter's items.
     */
    public int getExtraViewCount() {
        return headerViews.size();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public LinearLayoutManager getLinearLayoutManager() {
        // Throws ClassCastException if another kind of layout manager is set, and gives null if
        // none is.
        return (LinearLayoutManager) getLayoutManager();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter, or any adapter while there are no headers, is set as is with no wrapper.
        super.setAdapter(headerViews.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    /**
     * Shows the headers, then the inner adapter's items; the inner adapter's changes are passed
     * on with the headers' offset.
     */
    private class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;

        HeaderAdapter(RecyclerView.Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    // Each range event is moved past the headers: with two headers, an insert at
                    // inner position 0 is reported at position 2.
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

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
                }
            });
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView view) {
            // Forwarding lets the inner Adapter record its KGRecyclerView even though the list
            // holds the wrapper.
            inner.onAttachedToRecyclerView(view);
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerViews.size() ? TYPE_HEADER_BASE - position
                    : inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only types in the headers' range map back to a header, with index = base - type, so
            // with three headers -1002 gives header 2; an inner type inside that range would be
            // taken for a header.
            if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headerViews.size()) {
                return new ViewHolder(headerViews.get(TYPE_HEADER_BASE - viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header rows need no binding because their holders wrap the ready views; item
            // positions are shifted back before the inner adapter binds them.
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
