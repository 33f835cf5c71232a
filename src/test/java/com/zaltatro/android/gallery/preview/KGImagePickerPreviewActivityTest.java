/*
 * Robolectric test of the image picker preview. It writes three small files as jpeg items and asks
 * GallerySelector to preview them from index 0 with a shared SelectionManager. It then builds the
 * started preview activity from the captured intent. The test covers three things. The title
 * checkbox selects the current page and updates the count. Paging updates the "n/total" title, and
 * a second pick beyond the limit is refused with a toast. Send returns RESULT_OK and finishes.
 */
package com.zaltatro.android.gallery.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.gallery.GallerySelector;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.android.gallery.data.SelectionManager;
import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KGImagePickerPreviewActivityTest {

    @Test
    public void pagesSelectsUpToTheLimitAndSends() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        List<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = new File(media.getCacheDir(), "pic" + i + ".jpg");
            // The files need only exist at the paths handed to MediaItem; the three bytes are not
            // decoded by the test itself.
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            items.add(new MediaItem(file.getPath(), "image/jpeg"));
        }
        SelectionManager selection = new SelectionManager();
        // The limit here is 1, the same number the toast reports when a second image is picked.
        GallerySelector.getInstance().preview(media, items, 0, selection, 1, "发送", false, 7);
        KGImagePickerPreviewActivity preview = Robolectric.buildActivity(KGImagePickerPreviewActivity.class,
                shadowOf(media).getNextStartedActivity()).setup().get();

        preview.findViewById(R.id.common_title_bar_checkbox).performClick();
        assertTrue(selection.isSelected(items.get(0)));
        // The count label follows the SelectionManager, which now holds exactly the first item.
        assertEquals("1", ((TextView) preview.findViewById(R.id.images_selected_count_textview)).getText().toString());

        ((ViewPager) preview.findViewById(R.id.images_preview_viewpager)).setCurrentItem(1);
        // The page change posts its title update, so the looper is run before reading "2/3": the
        // second page, counted from 1, of three.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", preview.getTitleDelegate().getTitleTextView().getText().toString());
        preview.findViewById(R.id.common_title_bar_checkbox).performClick();
        // With one image already chosen and a limit of 1, the second item stays unselected; the
        // toast is posted and appears only after the next idle.
        assertFalse(selection.isSelected(items.get(1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());

        preview.findViewById(R.id.images_send_textview).performClick();
        // Send closes the preview with RESULT_OK even though only the first item is selected.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }
}
