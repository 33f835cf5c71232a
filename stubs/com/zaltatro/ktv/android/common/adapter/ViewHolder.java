package com.zaltatro.ktv.android.common.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Stand-in for the KTV module's row holder: the row's views by id.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    ViewHolder(View row, int[] ids) {
        for (int id : ids) {
            views.put(id, row.findViewById(id));
        }
    }

    public View findView(int id) {
        return views.get(id);
    }
}
