/*
 * Link from each option list to the filter: it applies taps and reports selection and fee mode.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter;

import com.zaltatro.android.audiobook.category.filter.attrsFilter.model.FilterOption;

public interface FilterSelectListener {
    void onSelect(FilterOption item);
    boolean isSelected(FilterOption item);
    boolean isFeeMode();
}
