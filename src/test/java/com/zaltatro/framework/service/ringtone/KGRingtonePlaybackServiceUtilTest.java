/*
 * Tests the ringtone preview through KGRingtonePlaybackServiceUtil against the service started by
 * PlaybackTestEnv. Playing, pausing and stopping a ringtone reports the states PREPARING, PLAYING,
 * PAUSED and IDLE to a listener in that order. A file that MediaPlayer cannot open ends in IDLE,
 * and with the service stopped, the status call answers -1.
 */
package com.zaltatro.framework.service.ringtone;

import static com.zaltatro.framework.service.util.PlaybackTestEnv.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.module.ringtone.model.Ringtone;
import com.zaltatro.common.player.listener.RingtonePlayStateListener;
import com.zaltatro.framework.service.PlaybackManager;
import com.zaltatro.framework.service.util.PlaybackTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KGRingtonePlaybackServiceUtilTest {
    private final PlaybackTestEnv env = new PlaybackTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void previewPlaysPausesAndStops() throws Exception {
        List<Integer> states = new ArrayList<>();
        RingtonePlayStateListener listener = (source, state) -> states.add(state);
        // Registration goes through a static method, so the listener is removed at the end of the
        // test.
        KGRingtonePlaybackServiceUtil.addRingtonePlayStateListener(listener);
        Ringtone ringtone = new Ringtone("r1", PlaybackTestEnv.audioFile("ring.mp3").getPath());

        KGRingtonePlaybackServiceUtil.playNewRingtone(ringtone);
        settle();
        assertTrue(KGRingtonePlaybackServiceUtil.isPlayingRingtone());
        // While it is loaded, the ringtone matches the player's data source. After the stop it no
        // longer does.
        assertTrue(KGRingtonePlaybackServiceUtil.isRingtoneEqualsDataSource(ringtone));
        // Each step is settled before it is checked, because the play, pause and stop calls
        // complete on the service side.
        assertEquals(PlaybackManager.RINGTONE_PLAYING, KGRingtonePlaybackServiceUtil.getRingtonePlayStatus());

        KGRingtonePlaybackServiceUtil.pauseRingtone();
        settle();
        assertFalse(KGRingtonePlaybackServiceUtil.isPlayingRingtone());

        KGRingtonePlaybackServiceUtil.stopRingtoneWithCallback();
        settle();
        assertEquals(PlaybackManager.RINGTONE_IDLE, KGRingtonePlaybackServiceUtil.getRingtonePlayStatus());
        assertFalse(KGRingtonePlaybackServiceUtil.isRingtoneEqualsDataSource(ringtone));
        // The listener sees every change once and in order. PREPARING comes before PLAYING even
        // though the test never checks for it directly.
        assertEquals(Arrays.asList(PlaybackManager.RINGTONE_PREPARING, PlaybackManager.RINGTONE_PLAYING,
                PlaybackManager.RINGTONE_PAUSED, PlaybackManager.RINGTONE_IDLE), states);
        KGRingtonePlaybackServiceUtil.removeRingtonePlayStateListener(listener);
    }

    @Test
    public void aRingtoneThatCannotBeOpenedEndsIdle() throws Exception {
        String missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp3").getPath();
        // ShadowMediaPlayer throws this IOException when that path is set as a data source, so the
        // ringtone fails to open.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));

        KGRingtonePlaybackServiceUtil.playNewRingtone(new Ringtone("r2", missing));
        settle();
        // The failed open leaves the status at IDLE rather than stuck in PREPARING.
        assertEquals(PlaybackManager.RINGTONE_IDLE, KGRingtonePlaybackServiceUtil.getRingtonePlayStatus());
    }

    @Test
    public void aFailedCallAnswersMinusOne() {
        // With the environment stopped first, calls to the service fail. The status then reads -1
        // and isPlayingRingtone answers false.
        env.stop();
        assertEquals(-1, KGRingtonePlaybackServiceUtil.getRingtonePlayStatus());
        assertFalse(KGRingtonePlaybackServiceUtil.isPlayingRingtone());
    }
}
