/*
 * Drives the playing bar through one full round in a Robolectric playback environment. The bar is
 * hidden while nothing plays and shows the song title once a song starts. Its progress bar moves
 * with simulated time and stops after the toggle pauses playback. A tap on the bar opens the
 * player page and hides the bar again. The shared PlaybackTestEnv must be started before each test
 * and stopped after it, and the static advance and settle helpers move the simulated clock and run
 * pending work between steps.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import static com.zaltatro.framework.service.util.PlaybackTestEnv.advance;
import static com.zaltatro.framework.service.util.PlaybackTestEnv.settle;
import static com.zaltatro.framework.service.util.PlaybackTestEnv.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayingBarPanelTest {
    /**
     * One environment per test object; start in setUp and stop in tearDown bracket every test so
     * each begins from a fresh playback setup.
     */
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
    public void showsThePlayingSongAndItsProgressMoves() throws Exception {
        MediaActivity media = MediaActivity.instanceRef.get();
        // The visibility checks target the parent of the content view, because that parent is the
        // view the assertions expect to switch between GONE and VISIBLE.
        View bar = (View) media.findViewById(R.id.playing_bar_content).getParent();
        advance(1000);
        assertEquals(View.GONE, bar.getVisibility());

        PlaybackServiceUtil.playSongsDefault(media, new KGSong[]{song("晴川", 0)}, 0, 7,
                Initiator.create("test"), (passed, refused) -> { });
        settle();
        advance(1000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("晴川", ((TextView) media.findViewById(R.id.playing_bar_song_name)).getText().toString());
        ProgressBar progress = media.findViewById(R.id.playing_bar_progress);
        int first = progress.getProgress();
        // Thirty seconds of simulated play must raise the progress by more than 100 units over the
        // first reading; the test does not depend on the bar's exact scale.
        advance(30_000);
        assertTrue(progress.getProgress() > first + 100);

        media.findViewById(R.id.playing_bar_toggle).performClick();
        settle();
        assertFalse(PlaybackServiceUtil.isPlaying());
        int paused = progress.getProgress();
        // After the pause, five more simulated seconds must leave the progress exactly where it
        // stood.
        advance(5_000);
        assertEquals(paused, progress.getProgress());

        bar.performClick();
        advance(1000);
        assertTrue(media.getCurrentFragment() instanceof PlayerFragment);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
