package com.zaltatro.ktv.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KTV module's list adapter: a list of items, each row made by
 * {@link #getLayout}, its views found once by {@link #getFindViewByIDs} and filled by
 * {@link #renderData}.
 */
public abstract class KtvBaseAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<T> list = new ArrayList<>();

    public KtvBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract int[] getFindViewByIDs(int position);

    public abstract View getLayout(LayoutInflater inflater, int position);

    public abstract void renderData(int position, View convertView, ViewHolder holder);

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** The item at the position, or null outside the list. */
    public T getItemT(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemT(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayout(inflater, position);
            convertView.setTag(new ViewHolder(convertView, getFindViewByIDs(position)));
        }
        renderData(position, convertView, (ViewHolder) convertView.getTag());
        return convertView;
    }
}
