/*
 * Keeps a generic list adapter's data in one list object that lives as long as the adapter. New
 * data is copied into that list and the list view is told to redraw, and lookups by position
 * return null instead of throwing when the position is out of range.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import com.zaltatro.android.common.utils.DataStateChecker;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：适用于recycleview 的适配器
 */
public abstract class BaseListAdapter<T> extends KGRecyclerView.Adapter{
    /** 列表数据 */
    protected ArrayList<T> items;

    /**
     * 构造器
     * @param items
     */
    public BaseListAdapter(ArrayList<T> items) {
        // The list must exist before setItems runs, because setItems copies into it rather than
        // replacing it.
        this.items = new ArrayList<T>();
        setItems(items);
    }

    /**
     * 设置列表数据
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<T> newItems) {
        checkDataState();
        final ArrayList<T> itemsList = items;
        // Passing the held list itself would clear it before the copy, so that case and null are
        // both ignored.
        if (itemsList != newItems && newItems != null) {
            itemsList.clear();
            itemsList.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取列表数据
     */
    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * 获取列表数量
     */
    @Override
    public int getCount() {
        return items == null?0:items.size();
    }

    /**
     * 获取指定列表数据
     */
    public T getItem(int position) {
        ArrayList<T> itemsList = items;
        return (position >= 0) && (position < itemsList.size()) ? itemsList.get(position) : null;
    }

    /**
     * 校验数据状态
     */
    protected void checkDataState() {
        DataStateChecker.check();
    }
}
