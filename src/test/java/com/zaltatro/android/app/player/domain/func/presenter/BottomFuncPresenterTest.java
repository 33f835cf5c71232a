/*
 * Tests the like button on the player page while a song plays, with an account on the backend.
 * openPlayerPage starts one song, opens the player fragment and returns its like view, whose
 * hasFav field holds the current state. When signed in, taps toggle the like, a second tap within
 * 100 ms is dropped, and the state survives reopening the page. When signed out, a tap starts the
 * login activity, and the pending like is applied once sign-in completes.
 */
package com.zaltatro.android.app.player.domain.func.presenter;

import static com.zaltatro.framework.service.util.PlaybackTestEnv.advance;
import static com.zaltatro.framework.service.util.PlaybackTestEnv.settle;
import static com.zaltatro.framework.service.util.PlaybackTestEnv.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.widget.ScaleAnimatorImageView;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BottomFuncPresenterTest {
    private final PlaybackTestEnv env = new PlaybackTestEnv();
    private MediaActivity media;
    private Account amy;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        amy = BackendServer.get(AccountEndpoints.class).add("amy", "Amy");
        // The backend account is added before the playback environment starts, and the activity is
        // read from instanceRef only after the environment has started the app.
        env.start();
        media = MediaActivity.instanceRef.get();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private ScaleAnimatorImageView openPlayerPage() throws Exception {
        // Playing first and then opening the player page gives the page a current song to like;
        // settle after each step lets the service and the fragment transaction finish.
        PlaybackServiceUtil.playSongsDefault(media, new KGSong[]{song("晴川", 0)}, 0, 7,
                Initiator.create("test"), (passed, refused) -> { });
        settle();
        media.startFragment(PlayerFragment.class, null);
        settle();
        return media.findViewById(R.id.player_like_btn);
    }

    @Test
    public void likeTogglesWhenSignedIn() throws Exception {
        SignIn.as(amy);
        ScaleAnimatorImageView like = openPlayerPage();
        like.performClick();
        assertTrue(like.hasFav);
        like.performClick();
        assertTrue("a second tap within 100 ms is dropped", like.hasFav);
        // Advancing 200 ms moves past the 100 ms window, so the next tap counts.
        advance(200);
        like.performClick();
        assertFalse(like.hasFav);
        advance(200);
        // This fourth tap likes the song again, which is why the reopened page must show it as
        // liked.
        like.performClick();

        media.onBackPressed();
        settle();
        assertTrue("the like is kept for the song", openPlayerPage().hasFav);
    }

    @Test
    public void likeAsksForSignInAndTogglesAfterIt() throws Exception {
        ScaleAnimatorImageView like = openPlayerPage();
        like.performClick();
        assertFalse(like.hasFav);
        // When signed out, the tap leaves the state unchanged and the next started activity is the
        // login screen.
        assertEquals(KgUserLoginAndRegActivity.class.getName(),
                shadowOf(media).getNextStartedActivity().getComponent().getClassName());

        SignIn.as(amy);
        // Settling after sign-in lets the deferred like run, and the same view object then shows
        // it.
        settle();
        assertTrue(like.hasFav);
    }
}
