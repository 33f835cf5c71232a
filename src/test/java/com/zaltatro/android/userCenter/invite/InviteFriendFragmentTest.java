/*
 * Runs the invite-friends fragment against a fake backend in which joe has friends ann and bob.
 * Each test opens the fragment through the current fragment's startFragment and waits for both
 * rows. It then taps follow buttons, found by laying out the list, and checks the button text, the
 * toast and the server's follow set.
 */
package com.zaltatro.android.userCenter.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.useraccount.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.UserCenterEndpoints;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendFragmentTest {
    private Account me;
    private Account ann;
    private Account bob;
    private UserCenterEndpoints users;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        users = BackendServer.get(UserCenterEndpoints.class);
        me = BackendServer.get(AccountEndpoints.class).add("joe", "Joe");
        ann = BackendServer.get(AccountEndpoints.class).add("ann", "Ann");
        bob = BackendServer.get(AccountEndpoints.class).add("bob", "Bob");
        // Ann is added before Bob, and the tests take row 0 as Ann and row 1 as Bob.
        users.addFriend(me, ann);
        users.addFriend(me, bob);
        SignIn.as(me);
    }

    private InviteFriendFragment open() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        media.getCurrentFragment().startFragment(InviteFriendFragment.class, null);
        // Idling the main looper lets the fragment transaction run before getCurrentFragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        InviteFriendFragment page = (InviteFriendFragment) media.getCurrentFragment();
        ListView list = page.getView().findViewById(R.id.invite_friend_list);
        SignIn.waitFor(() -> list.getAdapter().getCount() == 2);
        return page;
    }

    private static TextView followButton(InviteFriendFragment page, int position) {
        ListView list = page.getView().findViewById(R.id.invite_friend_list);
        // The list is laid out again before each lookup so the row reflects the latest data; the
        // child index matches the adapter position only while the list is scrolled to the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        return list.getChildAt(position).findViewById(R.id.invite_friend_follow);
    }

    @Test
    public void followsAFriendThroughTheServer() throws Exception {
        InviteFriendFragment page = open();
        followButton(page, 0).performClick();
        SignIn.waitFor(() -> "已关注".contentEquals(followButton(page, 0).getText()));
        assertTrue(users.followsOf(me).contains(ann.userId));
        // The toast carries "ann", the first argument given to add, not the display name "Ann".
        assertEquals("已关注ann", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBlacklistedFriendCannotBeFollowed() throws Exception {
        // Bob is blocked before the page opens, so tapping his row only shows the refusal toast
        // and his button stays 关注.
        users.block(me, bob);
        InviteFriendFragment page = open();
        followButton(page, 1).performClick();
        SignIn.waitFor(() -> "你已经拉黑ta了，无法再关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", followButton(page, 1).getText().toString());
    }

    @Test
    public void followAllFollowsEveryoneNotFollowed() throws Exception {
        // Ann is already followed on the server, so row 0 loads as 已关注 and follow-all has only Bob
        // left to add.
        users.followsOf(me).add(ann.userId);
        InviteFriendFragment page = open();
        SignIn.waitFor(() -> "已关注".contentEquals(followButton(page, 0).getText()));
        page.getView().findViewById(R.id.invite_friend_follow_all).performClick();
        SignIn.waitFor(() -> users.followsOf(me).contains(bob.userId));
    }
}
