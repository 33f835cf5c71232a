/*
 * Keeps the selected items in a list, in the order they were picked; adding an item a second time
 * does nothing.
 */
package com.zaltatro.android.gallery.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the user has selected in the gallery, in the order of selection.
 */
public class SelectionManager {
    private final List<MediaItem> selected = new ArrayList<>();

    public int getSelectedCount() {
        return selected.size();
    }

    public boolean isSelected(MediaItem item) {
        // Membership uses MediaItem's equals, which it does not override, so two objects with the
        // same path count as different items.
        return selected.contains(item);
    }

    public void add(MediaItem item) {
        if (!selected.contains(item)) {
            selected.add(item);
        }
    }

    public void remove(MediaItem item) {
        selected.remove(item);
    }
}
