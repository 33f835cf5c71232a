/*
 * Runs the poster picker against a fresh fake backend that holds two posters. The test registers
 * itself on the default EventBus to catch the picker's select events. Each test signs a user in,
 * lays the picker out until it holds five items, taps the item at data index 3 and confirms the
 * mobile-network download dialog. The expected outcome depends on the account's VIP type: a
 * refusal toast with nothing written to disk, or a select event that carries the downloaded file.
 */
package com.zaltatro.android.sharelyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.setting.storage.StoragePath;
import com.zaltatro.common.useraccount.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.PosterEndpoints;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ShareLyricPosterRecyclerViewTest {
    /**
     * Created in setUp; a test may change vipType before SignIn.as so that the session carries the
     * new value.
     */
    private Account user;
    /**
     * Holds the last ACTION_SELECT event; it stays null when nothing was selected.
     */
    private ShareLyricPosterRecyclerView.PosterEvent selected;

    /**
     * EventBus calls this method on the main thread by its name, and only select events are kept.
     */
    public void onEventMainThread(ShareLyricPosterRecyclerView.PosterEvent event) {
        if (event.what == ShareLyricPosterRecyclerView.PosterEvent.ACTION_SELECT) {
            selected = event;
        }
    }

    @Before
    public void setUp() {
        // Clears the shared server so accounts and posters from earlier tests do not show up here.
        BackendServer.reset();
        user = BackendServer.get(AccountEndpoints.class).add("lee", "Lee");
        BackendServer.get(PosterEndpoints.class).add("清新", "0", 0x88CC88);
        BackendServer.get(PosterEndpoints.class).add("典藏", "1", 0xCC8844);
        // Registering here lets onEventMainThread receive events; tearDown unregisters so a later
        // test's bus holds no stale instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The picker as the share screen holds it, with the posters the server gave; the item of data index. */
    private View showPicker(MediaActivity media, int dataIndex) throws Exception {
        ShareLyricPosterRecyclerView picker = new ShareLyricPosterRecyclerView(media, Robolectric.buildAttributeSet().build());
        ((ViewGroup) media.findViewById(android.R.id.content)).addView(picker);
        // Waits until the adapter holds five items, the count at which loading counts as finished.
        SignIn.waitFor(() -> picker.getAdapter().getItemCount() == 5);
        picker.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1600, 300);
        // Adapter positions are one ahead of data indexes, so data index 3 sits at position 4.
        return picker.getLayoutManager().findViewByPosition(dataIndex + 1);
    }

    /** Taps a poster not yet on the device and, on the mobile network, confirms the download. */
    private static void download(View item) {
        // The tap opens a confirmation dialog, and index 0 of the matches is clicked, so a dialog
        // without the "继续下载" text makes get(0) throw.
        item.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        dialog.findViewsWithText(found, "继续下载", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private File posterDir(MediaActivity media) {
        // Downloaded posters go into the hidden .posters folder under the app's storage directory.
        return new File(StoragePath.getStorageDir(media), ".posters");
    }

    @Test
    public void vipPosterIsRefusedWithoutVip() throws Exception {
        // vipType keeps its default here, unlike the next test, which sets it to 1.
        SignIn.as(user);
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        download(showPicker(media, 3));
        SignIn.waitFor(() -> "图片下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, selected);
        // The folder may never have been created; either a missing folder or an empty one counts
        // as nothing downloaded.
        assertFalse(posterDir(media).exists() && posterDir(media).list().length > 0);
    }

    @Test
    public void vipUserDownloadsAndSelectsTheVipPoster() throws Exception {
        user.vipType = 1;
        SignIn.as(user);
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        download(showPicker(media, 3));
        SignIn.waitFor(() -> selected != null);
        // args[0] carries the data index that was tapped and args[1] the chosen PosterItem with
        // its local path.
        assertEquals(3, selected.args[0]);
        assertEquals("典藏", ((PosterAdapter.PosterItem) selected.args[1]).title);
        assertTrue(new File(((PosterAdapter.PosterItem) selected.args[1]).path).isFile());
    }
}
