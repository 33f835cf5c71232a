/*
 * Holds the preview's state and rules: the item list, the current page and the shared
 * SelectionManager, all taken once from PreviewState, and drives the PreviewView from them. Check
 * changes go through toggleSelection, which enforces MediaItemChecker and the maximum count.
 */
package com.zaltatro.android.gallery.preview;

import android.app.Activity;

import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.android.gallery.data.SelectionManager;
import com.zaltatro.android.gallery.util.MediaItemChecker;

import java.util.List;

/**
 * 预览图片
 */
public class PreviewPresenter {

    private final PreviewView view;
    private List<MediaItem> items;
    private SelectionManager selectionManager;
    private int currentPosition = 0;
    private int maxCount;

    public PreviewPresenter(PreviewView view) {
        this.view = view;
    }

    public void start() {
        view.onReset();
        // Runs before loadData, while items is still null, so this first title is "1/1" until the
        // real page is selected.
        view.setTitle(formatPosition(0));
        loadData();
    }

    public void loadData() {
        items = PreviewState.getInstance().getItems();
        currentPosition = PreviewState.getInstance().getIndex();
        selectionManager = PreviewState.getInstance().getSelectionManager();
        // PreviewState's items and selection manager are dropped right after being read, and its
        // index is left as is.
        PreviewState.getInstance().clear();

        view.showImages(items, currentPosition);
        view.updateSelectedCount(selectionManager.getSelectedCount());
    }

    public void onPageSelected(int position) {
        currentPosition = position;

        final MediaItem item = getItem(position);
        if (item != null) {
            view.setChecked(selectionManager.isSelected(item));
            view.setTitle(formatPosition(position));
        }
    }

    /**
     * 返回选中或取消选中结果
     */
    public void toggleSelection(Activity activity, boolean checked) {
        final MediaItem item = getItem(currentPosition);
        if (item != null) {
            if (checked) {
                boolean available = MediaItemChecker.canSelect(activity, item);
                if (!available) {
                    return;
                }

                // The limit is checked only when adding. For example, with maxCount 9 and 9
                // already selected, a toast appears and nothing changes. Removing never checks
                // limits.
                if (selectionManager.getSelectedCount() >= maxCount) {
                    view.showMaxCountToast();
                    return;
                }

                selectionManager.add(item);
            } else {
                selectionManager.remove(item);
            }
            view.setChecked(checked);
            view.updateSelectedCount(selectionManager.getSelectedCount());

        }
    }

    public MediaItem getItem(int position) {
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    private String formatPosition(int position) {
        // Position is zero-based, so the third page of 5 items reads "3/5".
        return items == null ? "1/1" : (position + 1) + "/" + items.size();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
