/*
 * Robolectric tests of the navigation page in MediaActivity, with one account on a fake backend.
 * Each test signs in, clicks a view on the page and steps the main looper until the outcome shows.
 * It then checks the toast, the fake cloud playlists, the local playlist table and the page's
 * list. waitFor drives the looper one task at a time, and find walks a view tree to reach dialog
 * fields and buttons.
 */
package com.zaltatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.ktv.module.MyOpusMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.CloudPlaylistEndpoints;

@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentTest {
    private MediaActivity activity;
    private NavigationFragment page;
    private Account user;

    @Before
    public void setUp() {
        BackendServer.reset();
        // The account exists on the backend before setup, but signing in is left to each test.
        user = BackendServer.get(AccountEndpoints.class).add("ann", "Ann");
        activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        page = (NavigationFragment) activity.getCurrentFragment();
    }

    private void signIn() throws Exception {
        SignIn.as(user);
    }

    @Test
    public void newPlaylistIsStoredAndOnTheCloud() throws Exception {
        signIn();
        page.getView().findViewById(R.id.navigation_new_playlist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's first EditText takes the name, and its text view reading OK confirms it.
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("Road");
        find(dialog.getWindow().getDecorView(), TextView.class, activity.getString(android.R.string.ok)).performClick();

        waitFor(() -> activity.getString(R.string.kg_my_cloud_playlist_activity_new_playlist_success_message)
                .equals(ShadowToast.getTextOfLatestToast()));
        List<CloudPlaylistEndpoints.CloudList> cloud = BackendServer.get(CloudPlaylistEndpoints.class).of(user.userId);
        assertEquals("Road", cloud.get(0).name);
        Playlist stored = KGPlayListDao.queryUserPlaylists(String.valueOf(user.userId), 1).get(0);
        assertEquals("Road", stored.getPlaylistName());
        // The local row carries the cloud list's id, so both sides refer to the same list.
        assertEquals(cloud.get(0).listid, stored.getPlaylistId());
        // The new list is the first row of the page's playlist area.
        assertEquals("Road", ((TextView) ((ViewGroup) page.getView().findViewById(R.id.navigation_playlists)).getChildAt(0)).getText());
    }

    @Test
    public void syncSpinsThenBringsPlaylistsBothWays() throws Exception {
        signIn();
        BackendServer.get(CloudPlaylistEndpoints.class).add(user.userId, "FromPhone");
        // One list exists only on the cloud and one only locally, so a sync has to move each of
        // them to the other side.
        KGPlayListDao.insertPlaylist("Local", 1, 2, String.valueOf(user.userId), 0, null, new ArrayList<Integer>());
        View sync = page.getView().findViewById(R.id.navigation_cloud_sync);
        sync.performClick();

        // The flag is an array so that the lambda can set it. It records that the sync view was
        // spinning and unclickable at some check, and the wait ends only once that has happened
        // and the animation is gone.
        boolean[] spun = new boolean[1];
        waitFor(() -> {
            spun[0] |= sync.getAnimation() != null && !sync.isClickable();
            return spun[0] && sync.getAnimation() == null;
        });
        assertTrue(sync.isClickable());
        assertEquals(activity.getString(R.string.kg_cloud_music_updat_finish), ShadowToast.getTextOfLatestToast());
        // After the sync, the local list is second on the cloud and the cloud list is second
        // locally, giving two rows on the page.
        assertEquals("Local", BackendServer.get(CloudPlaylistEndpoints.class).of(user.userId).get(1).name);
        List<Playlist> stored = KGPlayListDao.queryUserPlaylists(String.valueOf(user.userId), 1);
        assertEquals(2, stored.size());
        assertEquals("FromPhone", stored.get(1).getPlaylistName());
        assertEquals(2, ((ViewGroup) page.getView().findViewById(R.id.navigation_playlists)).getChildCount());
    }

    @Test
    public void syncWithoutNetworkOnlyTells() throws Exception {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        View sync = page.getView().findViewById(R.id.navigation_cloud_sync);
        sync.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.kg_no_available_network), ShadowToast.getTextOfLatestToast());
        // No sync starts, so the view never gets an animation.
        assertNull(sync.getAnimation());
    }

    @Test
    public void myWorksOpensTheKtvPageWithTheOpusCount() throws Exception {
        signIn();
        // The opus count is read from the ktv_prefs key KEY_OPUS_NUM followed by the user id,
        // which is 3 here.
        activity.getSharedPreferences("ktv_prefs", Context.MODE_PRIVATE).edit()
                .putInt("KEY_OPUS_NUM" + user.userId, 3).commit();
        page.getView().findViewById(R.id.navigation_my_work).performClick();

        waitFor(() -> activity.getCurrentFragment() instanceof MyOpusMainFragment);
        assertEquals(3, page.opusCount);
        assertFalse(page.needUserCheck);
        // The user id is passed to the works page as zone_player_id, and that page's view shows
        // the count as text.
        assertEquals((int) user.userId, activity.getCurrentFragment().getArguments().getInt("zone_player_id"));
        assertEquals("3", ((TextView) activity.getCurrentFragment().getView()).getText());
    }

    /** Runs the main thread's tasks one at a time until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
            }
        }
    }

    /**
     * Searches depth-first, children in order, and the first match wins. A null text matches any
     * view of the type. When text is given, the view is cast to TextView, so type must be TextView
     * or a subclass.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
