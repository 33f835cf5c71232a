/*
 * Drives PlaybackServiceUtil against a playback service that was started the way the app starts
 * it, and checks what it reports: the queue, the current song, the position, the play mode, the
 * sleep timer and the fee check on paid songs. Each test gets a fresh PlaybackTestEnv, which is
 * started before the test and stopped after it. Every step that hands work to the service is
 * followed by settle(), which waits until the app's workers and main looper are quiet. Time-based
 * behaviour is moved forward with advance() on the main looper clock. Songs come from
 * PlaybackTestEnv.song, so every track lasts 180 s and has the hash "hash-" plus its name.
 */
package com.zaltatro.framework.service.util;

import static com.zaltatro.framework.service.util.PlaybackTestEnv.advance;
import static com.zaltatro.framework.service.util.PlaybackTestEnv.settle;
import static com.zaltatro.framework.service.util.PlaybackTestEnv.song;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.fees.FeesServer;
import com.zaltatro.common.fees.PlaybackCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.mode.PlayMode;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.ipc.core.sleep.SleepTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceUtilTest {
    private final PlaybackTestEnv env = new PlaybackTestEnv();
    private final Context context = RuntimeEnvironment.getApplication();
    private final Initiator initiator = Initiator.create("test-page");
    /**
     * Holds the hashes that the fee check turned away, filled by callback; a test that reuses it
     * clears it first.
     */
    private final List<String> refused = new ArrayList<>();
    /**
     * Ignores the passed list and appends every refused hash, in the order the service reports
     * them.
     */
    private final PlaybackCallback callback = (passed, refusedHashes) -> refused.addAll(java.util.Arrays.asList(refusedHashes));

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Starts the queue at index 1, so a list a, b, c begins with b; settle() is needed before any
     * query because playback starts asynchronously.
     */
    private void playList(KGSong... songs) throws Exception {
        PlaybackServiceUtil.playSongsDefault(context, songs, 1, 7, initiator, callback);
        settle();
    }

    /**
     * Returns the names of the whole queue, in the order getQueueWrapper returns it.
     */
    private String[] queueNames() {
        KGMusicWrapper[] queue = PlaybackServiceUtil.getQueueWrapper();
        String[] names = new String[queue.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = queue[i].getKGMusic().getSongName();
        }
        return names;
    }

    @Test
    public void connectsToTheServiceThatTheAppStarted() throws Exception {
        assertTrue(PlaybackServiceUtil.isInitialized());
        assertNotNull(PlaybackServiceUtil.getService());
        assertEquals(0, PlaybackServiceUtil.getQueueSize());
        // Stops and restarts within the test so that tearDown still has a running service to
        // destroy.
        env.stop();
        assertFalse(PlaybackServiceUtil.isInitialized());
        env.start();
    }

    @Test
    public void playsAListOfSongsFromThePosition() throws Exception {
        playList(song("a", 0), song("b", 0), song("c", 0));
        assertTrue(PlaybackServiceUtil.isPlaying());
        assertEquals("b", PlaybackServiceUtil.getCurrentTrackName());
        assertEquals("hash-b", PlaybackServiceUtil.getCurrentHashvalue());
        assertEquals(3, PlaybackServiceUtil.getQueueSize());
        // 180 000 ms is the length PlaybackTestEnv gives every source on Robolectric's media
        // player.
        assertEquals(180_000, PlaybackServiceUtil.getDuration());
        // Moves the main looper's clock on by 5 s; the reported position must have followed it at
        // least that far.
        advance(5_000);
        assertTrue(PlaybackServiceUtil.getCurrentPosition() >= 5_000);
        assertTrue(refused.isEmpty());
    }

    @Test
    public void playsALocalFileAddedToTheLibrary() throws Exception {
        // The file name carries singer and title; the track name is expected to be the part after
        // the dash, without the extension.
        File file = PlaybackTestEnv.audioFile("Singer - Local.mp3");
        PlaybackServiceUtil.playLocalFile(file.getPath(), callback);
        settle();
        // Playing the file must also have added it to the local music database.
        assertNotNull(LocalMusicDao.queryByPath(file.getPath()));
        assertEquals(file.getPath(), PlaybackServiceUtil.getCurrentAudioPath());
        assertEquals("Local", PlaybackServiceUtil.getCurrentTrackName());
        assertTrue(PlaybackServiceUtil.isPlaying());
    }

    @Test
    public void pausesResumesSeeksAndSwitches() throws Exception {
        playList(song("a", 0), song("b", 0), song("c", 0));
        PlaybackServiceUtil.pause();
        settle();
        assertFalse(PlaybackServiceUtil.isPlaying());
        PlaybackServiceUtil.play();
        settle();
        assertTrue(PlaybackServiceUtil.isPlaying());
        assertTrue(PlaybackServiceUtil.seek(60_000));
        settle();
        assertTrue(PlaybackServiceUtil.getPositionFrom(false) >= 60_000);
        // 500 000 ms is past the end of the 180 000 ms track, and the seek is expected to be
        // refused.
        assertFalse(PlaybackServiceUtil.seek(500_000));
        // From b, next gives c and next again wraps to a; previous from a wraps back to c.
        PlaybackServiceUtil.playNext(0);
        settle();
        assertEquals("c", PlaybackServiceUtil.getCurrentTrackName());
        PlaybackServiceUtil.playNext(0);
        settle();
        assertEquals("a", PlaybackServiceUtil.getCurrentTrackName());
        PlaybackServiceUtil.playPrevious(0);
        settle();
        assertEquals("c", PlaybackServiceUtil.getCurrentTrackName());
        // 181 s is longer than the 180 s track, so c completes and the queue wraps to a, which
        // keeps playing.
        advance(181_000);
        assertEquals("a", PlaybackServiceUtil.getCurrentTrackName());
        assertTrue(PlaybackServiceUtil.isPlaying());
    }

    @Test
    public void playModeDecidesTheNextSongAndTheSleepTimerStopsPlayback() throws Exception {
        playList(song("a", 0), song("b", 0), song("c", 0));
        // Mode 2 is expected to read back as REPEAT_SINGLE, so when b completes after 181 s, b
        // plays again.
        PlaybackServiceUtil.setPlayMode(2);
        assertEquals(PlayMode.REPEAT_SINGLE, PlaybackServiceUtil.getPlayMode());
        advance(181_000);
        assertEquals("b", PlaybackServiceUtil.getCurrentTrackName());
        // With mode 3 the order is not checked; the test only checks that two steps from b reach
        // both a and c.
        PlaybackServiceUtil.setPlayMode(3);
        List<String> played = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            PlaybackServiceUtil.playNext(0);
            settle();
            played.add(PlaybackServiceUtil.getCurrentTrackName());
        }
        assertTrue(played.contains("a") && played.contains("c"));

        // The sleep time is in minutes: a 1-minute timer cancelled through SleepTimer leaves
        // playback running past 61 s.
        PlaybackServiceUtil.setSleepTime(1);
        SleepTimer.setAlarmTime(0L); // the cancel button of the sleep-timer dialog
        assertEquals(0, PlaybackServiceUtil.getSleepTime());
        advance(61_000);
        assertTrue(PlaybackServiceUtil.isPlaying());

        // A 2-minute timer: playback continues after 60 s, has stopped by 121 s, and the sleep
        // time reads 0 again once the timer has fired.
        PlaybackServiceUtil.setSleepTime(2);
        assertEquals(2, PlaybackServiceUtil.getSleepTime());
        advance(60_000);
        assertTrue(PlaybackServiceUtil.isPlaying());
        advance(61_000);
        assertFalse(PlaybackServiceUtil.isPlaying());
        assertEquals(0, PlaybackServiceUtil.getSleepTime());
    }

    @Test
    public void insertsAfterThePlayingSongAndEnqueuesAtTheEnd() throws Exception {
        playList(song("a", 0), song("b", 0), song("c", 0));
        // true inserts right after the playing song b, and false appends at the end; one settle
        // covers both calls, which keep their order.
        PlaybackServiceUtil.insertSong(context, song("next", 0), true, initiator, callback);
        KGMusic last = KGMusic.fromSong(song("last", 0));
        PlaybackServiceUtil.insertMusics(context, new KGMusic[]{last}, false, initiator, callback);
        settle();
        assertArrayEquals(new String[]{"a", "b", "next", "c", "last"}, queueNames());
        // Inserting must not change the current song.
        assertEquals("b", PlaybackServiceUtil.getCurKGMusicWrapper().getKGMusic().getSongName());
        PlaybackServiceUtil.playNext(0);
        settle();
        assertEquals("next", PlaybackServiceUtil.getCurrentTrackName());
    }

    @Test
    public void readsALongQueueInBatchesOfAHundred() throws Exception {
        // 250 songs span two full batches of 100 and a partial one, so indices 0, 199 and 249
        // check the first item, the end of the second batch and the last item of the short third
        // batch.
        KGSong[] songs = new KGSong[250];
        for (int i = 0; i < songs.length; i++) {
            songs[i] = song("s" + i, 0);
        }
        playList(songs);
        String[] names = queueNames();
        assertEquals(250, names.length);
        assertEquals("s0", names[0]);
        assertEquals("s199", names[199]);
        assertEquals("s249", names[249]);
    }

    @Test
    public void aPaidSongIsStoppedAtTheFeeCheckUntilBought() throws Exception {
        // Privilege 8 makes the song paid; only privilege 0 is free.
        KGSong paid = song("paid", 8);
        PlaybackServiceUtil.playSongsDefault(context, new KGSong[]{song("free", 0), paid}, 1, 7, initiator, callback);
        settle();
        // Only the paid hash is refused, yet the free song does not play either and the queue
        // stays empty.
        assertEquals(java.util.Collections.singletonList("hash-paid"), refused);
        assertFalse(PlaybackServiceUtil.isPlaying());
        assertEquals(0, PlaybackServiceUtil.getQueueSize());

        // Inserting the refused song after the current one adds nothing either.
        PlaybackServiceUtil.insertSong(context, paid, true, initiator, callback);
        settle();
        assertEquals(0, PlaybackServiceUtil.getQueueSize());

        // Once FeesServer counts the hash as bought, the same call passes the fee check and starts
        // at index 1, which is the paid song.
        FeesServer.setBought("hash-paid");
        refused.clear();
        PlaybackServiceUtil.playSongsDefault(context, new KGSong[]{song("free", 0), paid}, 1, 7, initiator, callback);
        settle();
        assertTrue(refused.isEmpty());
        assertEquals("paid", PlaybackServiceUtil.getCurrentTrackName());
        assertTrue(PlaybackServiceUtil.isPlaying());
        assertNotEquals(0, PlaybackServiceUtil.getQueueSize());
        assertNull(PlaybackServiceUtil.getRemoteWrapper());
    }
}
