/*
 * Base adapter over an internal list that only grows. New data is appended and listeners are told
 * to redraw, and item ids are simply positions.
 */
package com.zaltatro.common.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items that grows by {@link #addData}; subclasses make the rows.
 */
public abstract class AbstractKGAdapter<T> extends BaseAdapter {
    /**
     * Only addData writes to this list, so items are never removed or reordered.
     */
    private final List<T> items = new ArrayList<>();

    public void addData(List<T> data) {
        // A null list is ignored, and no change notice is sent for it.
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0..getCount()-1 make the list throw.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable if items shift.
        return position;
    }
}
