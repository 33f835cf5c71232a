/*
 * Tests how the player page handles an auto-pay result stored in EnvironmentUtils for long audio.
 * setUp plays one episode and dispatches its long audio info with the hash "hash-" plus the title.
 * Each time the player page opens, it reads the stored result. It shows a toast only for status 1
 * with a hash that matches the playing song, and it clears the result in every case. Because the
 * result is cleared, a second opening shows no second toast.
 */
package com.zaltatro.android.app.player.domain.func.presenter.lbook;

import static com.zaltatro.framework.service.util.PlaybackTestEnv.settle;
import static com.zaltatro.framework.service.util.PlaybackTestEnv.song;
import static org.junit.Assert.assertEquals;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.app.player.domain.longaudio.LongAudioInfoDispatcher;
import com.zaltatro.android.app.player.longaudio.entity.LongAudioInfo;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoPayControllerTest {
    private final PlaybackTestEnv env = new PlaybackTestEnv();
    private MediaActivity media;

    @Before
    public void setUp() throws Exception {
        env.start();
        media = MediaActivity.instanceRef.get();
        PlaybackServiceUtil.playSongsDefault(media, new KGSong[]{song("第一集", 0)}, 0, 7,
                Initiator.create("test"), (passed, refused) -> { });
        settle();
        LongAudioInfoDispatcher.getInstance().dispatch(new LongAudioInfo("hash-第一集", 9, "长篇", 180));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * The autopay field is itself a JSON string holding the hash, hence the nested escaping; for
     * status 1 and hash h the result reads {"status":1,"autopay":"{\"hash\":\"h\"}"}.
     */
    private static String result(int status, String hash) {
        return "{\"status\":" + status + ",\"autopay\":\"{\\\"hash\\\":\\\"" + hash + "\\\"}\"}";
    }

    /**
     * The page checks the result when it opens, so an open player page is first closed with back
     * and settle before it is started again.
     */
    private void showPlayerPage() throws Exception {
        if (media.getCurrentFragment() instanceof PlayerFragment) {
            media.onBackPressed();
            settle();
        }
        media.startFragment(PlayerFragment.class, null);
        settle();
    }

    @Test
    public void autoPayOfThePlayingSongShowsItsToastOnce() throws Exception {
        // This hash differs from the dispatched one only in letter case and still has to count as
        // the playing song.
        EnvironmentUtils.setAutoPayResult(result(1, "HASH-第一集"));
        showPlayerPage();
        assertEquals("已为你购买本节目", ShadowToast.getTextOfLatestToast());
        // Once read, the stored result is replaced by an empty string.
        assertEquals("", EnvironmentUtils.getAutoPayResult());
        showPlayerPage();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void otherSongOrUnpaidResultIsDroppedWithoutToast() throws Exception {
        // A hash of another song and then a status of 0 are both consumed, leaving an empty
        // string, and neither shows a toast.
        EnvironmentUtils.setAutoPayResult(result(1, "hash-other"));
        showPlayerPage();
        assertEquals("", EnvironmentUtils.getAutoPayResult());
        EnvironmentUtils.setAutoPayResult(result(0, "hash-第一集"));
        showPlayerPage();
        assertEquals("", EnvironmentUtils.getAutoPayResult());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
