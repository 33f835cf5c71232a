/*
 * A process-wide singleton that remembers the settings of the current gallery pick and launches
 * the preview screen. preview() stores the count limit and send text here, and the items, start
 * index and selection in PreviewState, before starting the activity. The preview therefore reads
 * them from these shared singletons rather than from the intent; only the single-select flag
 * travels as an extra.
 */
package com.zaltatro.android.gallery;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.android.gallery.data.SelectionManager;
import com.zaltatro.android.gallery.preview.KGImagePickerPreviewActivity;
import com.zaltatro.android.gallery.preview.PreviewState;

import java.util.List;

/**
 * The gallery picker's settings for the current pick (how many items, the send button's text),
 * and its hand-off to the preview screen.
 */
public class GallerySelector {
    private static final GallerySelector instance = new GallerySelector();

    /**
     * False until preview() first runs and never reset here, so getMaxCount and getSendText only
     * mean something once it is true.
     */
    private boolean ready;
    private int maxCount;
    private String sendText;

    public static GallerySelector getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getSendText() {
        return sendText;
    }

    /**
     * Opens the preview of items at index; the selection is shared with the preview, which
     * answers requestCode with RESULT_OK when the user sends.
     */
    public void preview(Activity activity, List<MediaItem> items, int index, SelectionManager selection,
                        int maxCount, String sendText, boolean singleSelect, int requestCode) {
        this.maxCount = maxCount;
        this.sendText = sendText;
        this.ready = true;
        PreviewState.getInstance().setItems(items);
        PreviewState.getInstance().setIndex(index);
        PreviewState.getInstance().setSelectionManager(selection);
        activity.startActivityForResult(new Intent(activity, KGImagePickerPreviewActivity.class)
                .putExtra("select_single_pic", singleSelect), requestCode);
    }
}
