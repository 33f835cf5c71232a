package com.zaltatro.common.widget;

import android.view.ViewGroup;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make and bind the rows.
 */
public abstract class AbstractKGRecyclerAdapter<T> extends android.support.v7.widget.RecyclerView.Adapter<KGRecyclerView.ViewHolder> {
    protected List<T> mDatas = new ArrayList<>();

    public AbstractKGRecyclerAdapter(List<T> datas) {
        setData(datas);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public void clearData() {
        mDatas.clear();
    }

    public abstract KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup parent, int viewType);

    public abstract void onBoundViewHolder(KGRecyclerView.ViewHolder holder, int position);

    @Override
    public KGRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onMakeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        onBoundViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
