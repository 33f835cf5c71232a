/*
 * Tests the paywall for a paid song. A play request for song "paid" is refused, which opens
 * FeeFrontInterceptActivity hosting FeeInterceptWebFragment. The test then acts as the page's
 * script through superCalled: it reads the song, reports readiness and asks to buy. On resume, the
 * page checks FeesServer: an unbought song keeps it open, a bought one closes it and broadcasts
 * PACKAGE_CHANGED. A page that never reports ready closes after 10 s with a toast.
 */
package com.zaltatro.framework.musicfees.ui.feeintercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.fees.FeesServer;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.musicfees.feefront.FeeFrontInterceptActivity;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeeInterceptWebFragmentTest {
    /**
     * The assertions compare the page's replies and FeesServer against this hash, so it must be
     * the hash of the song built by PlaybackTestEnv.song("paid", 8).
     */
    private static final String HASH = "hash-paid";
    /**
     * Each test starts this playback environment in setUp and stops it in tearDown.
     */
    private final PlaybackTestEnv env = new PlaybackTestEnv();
    private static final String PACKAGE_CHANGED = "com.zaltatro.android.action.music_package_state_change";

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        env.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** A paid song is asked to play: the fee check refuses it and the song's paywall opens. */
    private ActivityController<FeeFrontInterceptActivity> playPaidSong() throws Exception {
        PlaybackServiceUtil.playSongsDefault(RuntimeEnvironment.getApplication(),
                new KGSong[]{PlaybackTestEnv.song("paid", 8)}, 0, 7, Initiator.create("test-page"), null);
        PlaybackTestEnv.settle();
        // The fee check stops playback before it starts and starts the paywall activity in its
        // place.
        assertFalse(PlaybackServiceUtil.isPlaying());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeeFrontInterceptActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is built from the very intent that was started, so it receives the same
        // extras.
        return Robolectric.buildActivity(FeeFrontInterceptActivity.class, opened).setup();
    }

    private static FeeInterceptWebFragment page(ActivityController<FeeFrontInterceptActivity> host) {
        return (FeeInterceptWebFragment) host.get().getSupportFragmentManager()
                .findFragmentById(com.zaltatro.common.R.id.fragment_container);
    }

    /** The page, as its script does: reads the song, reports ready, asks to buy it. */
    private static FeeInterceptWebFragment readyAndBuy(ActivityController<FeeFrontInterceptActivity> host) {
        FeeInterceptWebFragment page = page(host);
        // The reply to 717 includes the song's hash, which shows the page received the song that
        // was refused.
        assertTrue(page.superCalled(717).contains(HASH));
        page.superCalled(230, "{\"type\":1,\"isShow\":0}");
        // The loading change from the 230 call is posted, so the looper is idled before the page
        // is used further.
        shadowOf(Looper.getMainLooper()).idle();
        // Asking to buy through 801 with the same hash answers status 1.
        assertEquals("{\"status\":1}", page.superCalled(801, "{\"hash\":\"" + HASH + "\"}"));
        return page;
    }

    private static boolean sent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void paidSongOpensPaywallAndStaysUnpaid() throws Exception {
        ActivityController<FeeFrontInterceptActivity> host = playPaidSong();
        FeeInterceptWebFragment page = readyAndBuy(host);
        assertFalse(host.get().isShowLoading());
        assertEquals(View.VISIBLE, page.getWebView().getVisibility());
        // A pause and resume makes the page check the purchase again. With nothing bought, it
        // stays open and sends nothing.
        host.pause().resume();
        assertFalse(host.get().isFinishing());
        assertFalse(sent(PACKAGE_CHANGED));
        // Asking to buy does not mark the song as bought. Only FeesServer does.
        assertFalse(FeesServer.isBought(HASH));
    }

    @Test
    public void paymentClosesPaywallAndTellsTheApp() throws Exception {
        ActivityController<FeeFrontInterceptActivity> host = playPaidSong();
        readyAndBuy(host);
        // The purchase is recorded on the fee server before the resume, so the resume's check
        // finds it.
        FeesServer.setBought(HASH);
        host.pause().resume();
        assertTrue(host.get().isFinishing());
        assertTrue(sent(PACKAGE_CHANGED));
    }

    @Test
    public void paywallThatNeverGetsReadyClosesAfterTenSeconds() throws Exception {
        ActivityController<FeeFrontInterceptActivity> host = playPaidSong();
        // No readiness report is made, so the page's 10-second timeout on the main looper closes
        // it and shows the network-busy toast.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(host.get().isFinishing());
        assertEquals("网络繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
