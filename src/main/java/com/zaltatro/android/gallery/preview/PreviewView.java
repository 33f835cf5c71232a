/*
 * Callbacks through which PreviewPresenter updates the screen: title, shown items, check state,
 * selected count and the max-count warning.
 */
package com.zaltatro.android.gallery.preview;

import com.zaltatro.android.gallery.data.MediaItem;

import java.util.List;

/**
 * 照片选择
 */
public interface PreviewView {

    void onReset();

    void updateSelectedCount(int checkedCount);

    void setTitle(String formatPosition);

    void showImages(List<MediaItem> items, int currentIndex);

    void setChecked(boolean checked);

    void showMaxCountToast();

}
