/*
 * Recycler adapter base backed by one list of items. Its count feeds KGRecyclerView.Adapter, which
 * reports getCount as the item count.
 */
package com.zaltatro.common.widget;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make and bind the rows.
 */
public abstract class AbstractKGRecyclerAdapter<T> extends KGRecyclerView.Adapter {
    protected List<T> mDatas = new ArrayList<>();

    public AbstractKGRecyclerAdapter(List<T> datas) {
        setData(datas);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setData(List<T> datas) {
        // The given list is kept as is rather than copied, so later edits by the caller show up
        // here; null becomes a new empty list. No change notice is sent.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public void clearData() {
        // Clears the held list, which may be the caller's own list, and sends no change notice.
        mDatas.clear();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }
}
