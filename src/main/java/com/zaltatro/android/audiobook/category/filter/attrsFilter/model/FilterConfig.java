/*
 * A mutable holder of the filter's display settings, with public fields and no logic.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter.model;

/**
 * How the host shows the filter: its category, whether the state group applies, and whether the
 * fee group offers the VIP option.
 */
public class FilterConfig {
    public int categoryId;
    public boolean stateFilterEnabled;
    public boolean expanded;
}
