/*
 * Checks the boot-sound list adapter inside a real activity. It writes one downloaded file, stores
 * the current sound's path in preferences, gives the adapter two downloaded sounds and one
 * built-in sound, and lays the list out in a ListView so its rows are really inflated. It then
 * checks each row's visible state, sends a delete tap back through the listener, and removes the
 * selected sound.
 */
package com.zaltatro.android.setting.bootsound.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.setting.bootsound.entity.BootSound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BootSoundAdapterTest {

    @Test
    public void listsSoundsMarksTheCurrentOneAndDeletesADownload() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        File downloaded = new File(media.getFilesDir(), "rain.mp3");
        Files.write(downloaded.toPath(), new byte[]{1});
        // The stored path matches the built-in classic entry, so that row is the one expected to
        // be described as selected.
        media.getSharedPreferences("config_prefs", Context.MODE_PRIVATE).edit()
                .putString("boot_sound_path", "/system/boot/classic.mp3").commit();
        // The lambda returns true only for the sea path, and the row for that path is the one
        // expected to show its loading view.
        BootSoundAdapter adapter = new BootSoundAdapter(media, path -> path.endsWith("sea.mp3"));
        // Downloads are set before built-ins, and the child indexes below assume that order: row 0
        // is rain, row 1 is sea, row 2 is classic.
        adapter.setDownloadedSounds(new ArrayList<>(Arrays.asList(
                new BootSound("雨声", downloaded.getPath(), true, true, 1),
                new BootSound("海浪", "/data/sea.mp3", true, true, 0))));
        adapter.setBuiltInSounds(new ArrayList<>(Arrays.asList(new BootSound("经典", "/system/boot/classic.mp3", false, false, 2))));
        // Slot 0 records the delete callback and slot 1 the item-click callback; -1 means the
        // callback never fired.
        int[] clicked = {-1, -1};
        adapter.setSoundActionListener(new BootSoundAdapter.SoundActionListener() {
            @Override
            public void onDeleteRequested(int position) {
                clicked[0] = position;
            }

            @Override
            public void onItemClicked(int position) {
                clicked[1] = position;
            }
        });
        ListView list = new ListView(media);
        list.setAdapter(adapter);
        ((ViewGroup) media.findViewById(android.R.id.content)).addView(list);
        // ListView creates child views only during measure and layout, so without these calls
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);

        assertEquals("已选中经典", list.getChildAt(2).getContentDescription());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.boot_sounds_play_icon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.boot_sounds_delete).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.sounds_loading).getVisibility());
        // Row 2 is the last row, and its divider line is expected to be hidden.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.line).getVisibility());

        list.getChildAt(0).findViewById(R.id.boot_sounds_delete).performClick();
        assertEquals(0, clicked[0]);
        // The adapter deletes by its selected position, so the position from the delete callback
        // is passed back first; the call returns the removed path, deletes the file and drops the
        // count from 3 to 2.
        adapter.setSelectedPosition(clicked[0]);
        assertEquals(downloaded.getPath(), adapter.removeSelectedSound(0));
        assertFalse(downloaded.exists());
        assertEquals(2, adapter.getCount());
    }
}
