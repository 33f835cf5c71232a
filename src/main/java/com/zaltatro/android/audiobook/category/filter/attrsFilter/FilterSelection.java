/*
 * Holds one FilterOption per group in a SparseArray, so setting a group replaces its previous
 * option, and a group that was never set reads as null.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter;

import android.util.SparseArray;

import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterOption;

/**
 * Selected option per filter group, keyed by group type: 0 sort, 1 tag, 2 state, 3 fee.
 */
public class FilterSelection {
    public int type;
    private SparseArray<FilterOption> options = new SparseArray<>();

    /**
     * Returns the option's id, or -1 for null, so callers can test whether the id is above 0.
     */
    public static int getTypeOf(FilterOption option) {
        return option == null ? -1 : option.getId();
    }

    public static boolean isSelectedVip(FilterOption option) {
        return option == null ? false : option.isVip();
    }

    public FilterOption getOption(int type) {
        return options.get(type);
    }

    public void setOption(int type,FilterOption option) {
        options.put(type,option);
    }

    /**
     * Same id lookup as getTypeOf, but null gives 0 instead of -1.
     */
    public static int getIdOf(FilterOption option) {
        return option == null ? 0 : option.getId();
    }
}
