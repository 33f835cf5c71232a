/*
 * Starts the commission preview screen the way the app does: MediaActivity fires an intent with a
 * picture path and material type 3, and Robolectric then builds the captured intent. The tests
 * check three paths. Apply moves the picture into the type-3 slot, records the type, shows a toast
 * and closes after a delay. Apply fails when the slot path is a folder, and the source picture is
 * kept. Save records the material in history, and back asks before discarding.
 */
package com.zaltatro.android.splash.commission.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.splash.commission.CommissionPaths;
import com.zaltatro.android.splash.commission.history.MaterialHistory;
import com.zaltatro.common.useraccount.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CommissionPreviewPresenterTest {

    /**
     * Robolectric does not launch started activities itself, so the intent is taken from
     * getNextStartedActivity and built by hand.
     */
    private CommissionPreviewActivity open(File picture) {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        media.startActivity(new Intent(media, CommissionPreviewActivity.class)
                .putExtra("material_path", picture.getPath()).putExtra("material_type", 3));
        return Robolectric.buildActivity(CommissionPreviewActivity.class, shadowOf(media).getNextStartedActivity()).setup().get();
    }

    private static File picture(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "picked.jpg");
        // The bytes are arbitrary; the tests only check where the file ends up.
        Files.write(file.toPath(), new byte[]{4, 5, 6});
        return file;
    }

    /**
     * findViewsWithText also matches parts of longer texts, so the loop clicks only a view whose
     * text is exactly equal, and it throws if there is none.
     */
    private static void tapDialogButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((android.widget.TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void applyMovesThePictureIntoItsSlotAndCloses() throws Exception {
        File source = picture(org.robolectric.RuntimeEnvironment.getApplication());
        CommissionPreviewActivity preview = open(source);
        preview.findViewById(R.id.commission_preview_apply).performClick();
        SignIn.waitFor(() -> "设置成功，下次启动APP即可看到哦。".equals(ShadowToast.getTextOfLatestToast()));
        // The slot file now exists and the source is gone, so the picture was moved rather than
        // copied.
        assertTrue(new File(CommissionPaths.getType3Path()).isFile());
        assertFalse(source.exists());
        // Key commission_material_0 now holds type 3; the default of 0 means nothing was recorded.
        assertEquals(3, preview.getSharedPreferences("settings_store", Context.MODE_PRIVATE).getInt("commission_material_0", 0));
        // Finishing is seen only after the main looper's clock has advanced 1.6 s past the apply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void failedApplyKeepsThePicture() throws Exception {
        File source = picture(org.robolectric.RuntimeEnvironment.getApplication());
        // Any leftover slot file is deleted first because mkdirs returns false when something
        // already exists at that path.
        File slot = new File(CommissionPaths.getType3Path());
        slot.delete();
        assertTrue(slot.mkdirs()); // a folder where the slot's file goes: the copy cannot be written
        try {
            CommissionPreviewActivity preview = open(source);
            preview.findViewById(R.id.commission_preview_apply).performClick();
            SignIn.waitFor(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(source.exists());
        } finally {
            slot.delete();
        }
    }

    @Test
    public void saveKeepsTheMaterialAndDiscardAsksFirst() throws Exception {
        File source = picture(org.robolectric.RuntimeEnvironment.getApplication());
        CommissionPreviewActivity preview = open(source);
        preview.findViewById(R.id.commission_preview_save).performClick();
        // Save asks for confirmation in a dialog before it stores anything.
        tapDialogButton("保存");
        SignIn.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // History entry 0 points at the source path, so saving keeps the file where it is.
        assertEquals(source.getPath(), MaterialHistory.getInstance().getMaterial(0).path);

        // Back first shows a discard dialog, and the activity finishes only after "确定" is tapped.
        preview.onBackPressed();
        assertFalse(preview.isFinishing());
        tapDialogButton("确定");
        assertTrue(preview.isFinishing());
    }
}
