/*
 * Checks the playback service's foreground notification. postedTitle reads the last notification
 * the service put in the foreground, checks its id of 99 and that its content intent opens an
 * activity, then inflates its remote views to read the title. Playing two songs and skipping to
 * the next shows that the notification follows the current song. PlaybackTestEnv is started and
 * stopped around each test.
 */
package com.zaltatro.framework.service.notification;

import static com.zaltatro.framework.service.util.PlaybackTestEnv.advance;
import static com.zaltatro.framework.service.util.PlaybackTestEnv.settle;
import static com.zaltatro.framework.service.util.PlaybackTestEnv.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.R;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaybackNotificationManagerTest {
    private final PlaybackTestEnv env = new PlaybackTestEnv();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private String postedTitle() {
        Notification notification = shadowOf(env.service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(99, shadowOf(env.service.get()).getLastForegroundNotificationId());
        assertTrue(shadowOf(PendingIntent.class.cast(notification.contentIntent)).isActivityIntent());
        // RemoteViews must be applied to a parent to produce real views whose text can be read.
        View views = notification.contentView.apply(context, new FrameLayout(context));
        return ((TextView) views.findViewById(R.id.svc_notify_title)).getText().toString();
    }

    @Test
    public void showsThePlayingSongAndFollowsThePlayState() throws Exception {
        // Each playback step is settled and then advanced by 1_000 before the notification is
        // read, so the read sees what was posted after the change.
        advance(1_000);
        PlaybackServiceUtil.playSongsDefault(context, new KGSong[]{song("a", 0), song("b", 0)}, 0, 7,
                Initiator.create("test-page"), null);
        settle();
        advance(1_000);
        // The title is the song name and its singer joined by " - ".
        assertEquals("a - Singer", postedTitle());
        int posted = shadowOf(env.service.get()).getLastForegroundNotification().hashCode();

        PlaybackServiceUtil.playNext(0);
        settle();
        advance(1_000);
        assertEquals("b - Singer", postedTitle());
        // Different hash codes mean a different Notification object was posted for song b, not the
        // first one kept.
        assertNotEquals(posted, shadowOf(env.service.get()).getLastForegroundNotification().hashCode());
    }
}
