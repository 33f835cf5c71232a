/*
 * A mutable filter option whose id and group type are fixed at construction, while name and
 * selection can change. Ids are only unique within a group, so checks such as isVip test the type
 * and the id together.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter.model;

/**
 * One option of a filter group. type is the group: 0 sort, 1 tag, 2 state, 3 fee.
 */
public class FilterOption {
    private final int id;
    private String name;
    private boolean selected;
    private final int type;

    public FilterOption(int id, String name, boolean selected, int type) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns this so that construction and selection can be chained.
     */
    public FilterOption setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    /**
     * The fee option of audiobook VIP content.
     */
    public boolean isVip() {
        // An option with id 3 counts as VIP only in the fee group (type 3); id 3 in the tag group
        // does not.
        return type == 3 && id == 3;
    }
}
