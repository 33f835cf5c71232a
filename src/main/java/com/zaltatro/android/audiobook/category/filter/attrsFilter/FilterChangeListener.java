/*
 * Callback for filter owners: onItemChanged runs after a tapped option is stored,
 * onFloatModeChanged after the filter button toggles.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter;

import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterOption;

public interface FilterChangeListener {
    void onItemChanged(FilterOption option);

    void onFloatModeChanged(boolean enable);
}
