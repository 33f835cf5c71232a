/*
 * Robolectric tests that drive AdUnifiedJumper.jump from a live MediaActivity against a reset fake
 * backend. Each test builds an AdUrlStandard and an AdScreenData and checks the returned boolean.
 * It then checks what followed: the page that opened, the intent that was started, the tracker
 * call or the toast. jump is always called with the current fragment, so what it may open depends
 * on which activity holds that fragment.
 */
package com.zaltatro.android.adjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.app.flexowebview.WebNavigationHelper;
import com.zaltatro.android.netmusic.bills.SpecialDetailFragment;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.common.utils.SignatureUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.RadioEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AdUnifiedJumperTest {
    private MediaActivity media;

    @Before
    public void setUp() {
        // The backend is reset first so that clicks tracked by an earlier test don't show up in
        // the tracker's list.
        BackendServer.reset();
        media = Robolectric.buildActivity(MediaActivity.class).setup().get();
    }

    @Test
    public void songListAdOpensThePlaylist() {
        AdScreenData banner = new AdScreenData("mobile_banner", "/资源位/横幅");
        // Song list params without an id are refused. With id 123 and auto 1, the jump succeeds.
        assertFalse(AdUnifiedJumper.jump(media.getCurrentFragment(), null, new AdUrlStandard(7, "AppSongList", "{}"), banner));
        assertTrue(AdUnifiedJumper.jump(media.getCurrentFragment(), null,
                new AdUrlStandard(7, "AppSongList", "{\"id\":123,\"auto\":1}"), banner));
        // The new page appears only after the main looper runs its pending tasks, so the looper is
        // idled before the current fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(media.getCurrentFragment() instanceof SpecialDetailFragment);
        // The id lands in the "specialid" argument, and auto 1 becomes auto_play true.
        assertEquals(123, media.getCurrentFragment().getArguments().getInt("specialid"));
        assertTrue(media.getCurrentFragment().getArguments().getBoolean("auto_play"));
    }

    @Test
    public void browserAdTellsTheTrackerWithTheEncodedDeviceIdAndOpensTheBrowser() throws Exception {
        // The device id is set in lower case, but the tracker expects the encoding of its
        // upper-case form. The __IMEI__ placeholder must therefore be upper-cased before it is
        // encoded.
        shadowOf((TelephonyManager) media.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86abc");
        assertTrue(AdUnifiedJumper.jump(media.getCurrentFragment(), null, new AdUrlStandard(8, "Browser",
                        "{\"jumpUrl\":\"https://www.example/sale\",\"clickTrack\":\"https://track.example/v1/click?imei=__IMEI__\"}"),
                new AdScreenData("mobile_window", "/资源位/弹窗")));
        Intent browser = shadowOf(media.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example/sale", browser.getDataString());
        RadioEndpoints tracker = BackendServer.get(RadioEndpoints.class);
        // The click report reaches the tracker asynchronously, so the test waits until the tracker
        // has recorded one.
        SignIn.waitFor(() -> !tracker.trackedClicks.isEmpty());
        assertEquals(SignatureUtils.encode("86ABC"), tracker.trackedClicks.get(0));
    }

    @Test
    public void kuqunChatAdInAWebPageActivityIsRefusedWithAToast() {
        WebNavigationHelper.openUrlByActivity(media, "https://www.example/sale");
        // The web page activity is built from the intent that openUrlByActivity started, then the
        // looper is idled so its fragment is in place.
        KGFlexoWebActivity web = Robolectric.buildActivity(KGFlexoWebActivity.class,
                shadowOf(media).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // From a fragment inside that web activity, a kuqun chat ad is refused, and a toast shown
        // on the next idle says so.
        assertFalse(AdUnifiedJumper.jump(web.getCurrentFragment(), null,
                new AdUrlStandard(9, "AppKuqunChat", "{\"kuqunId\":5}"), new AdScreenData("mobile_banner", "/资源位/横幅")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("此页面类型不支持跳转语音直播页！", ShadowToast.getTextOfLatestToast());
    }
}
