/*
 * Process-wide holder that passes the item list, start index and SelectionManager from the opening
 * code to the preview presenter. The single instance is created on first use of getInstance
 * through class initialization of the nested holder. clear drops the list and manager but keeps
 * the index.
 */
package com.zaltatro.android.gallery.preview;

import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.android.gallery.data.SelectionManager;

import java.util.List;

public class PreviewState {
    private List<MediaItem> items;

    private SelectionManager selectionManager;

    private int index = 0;

    private static class SingletonHolder {
        private static final PreviewState INSTANCE = new PreviewState();
    }

    public static PreviewState getInstance() {
        return PreviewState.SingletonHolder.INSTANCE;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void clear() {
        selectionManager = null;
        items = null;
    }
}
