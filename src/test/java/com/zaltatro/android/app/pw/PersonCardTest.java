/*
 * Walks through sending a followed user's profile card to a chat partner. setUp resets the
 * backend, creates three accounts and makes me follow friend before signing in and starting the
 * app. The test opens the friend picker for the partner, switches to the follow tab, picks the
 * friend's row and confirms the dialog. It then checks the last message the backend received: type
 * 880 to the partner, carrying my nickname and, nested under extras.user, the friend's user id.
 */
package com.zaltatro.android.app.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest;
import com.zaltatro.common.useraccount.SignIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.MsgEndpoints;
import backend.UserCenterEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonCardTest {
    private Account me;
    private Account friend;
    private Account partner;
    private MediaActivity media;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        me = BackendServer.get(AccountEndpoints.class).add("me", "Me");
        friend = BackendServer.get(AccountEndpoints.class).add("friend", "Friend");
        partner = BackendServer.get(AccountEndpoints.class).add("partner", "Partner");
        // The follow is written straight into the backend, so the follow tab has exactly this user
        // to list.
        BackendServer.get(UserCenterEndpoints.class).followsOf(me).add(friend.userId);
        SignIn.as(me);
        media = Robolectric.buildActivity(MediaActivity.class).setup().get();
    }

    @Test
    public void followedFriendsCardIsPickedAndSentToThePartner() throws Exception {
        Bundle args = new Bundle();
        args.putLong(SelectPwFriendFragment.EXTRA_USER_ID, partner.userId);
        args.putString(SelectPwFriendFragment.EXTRA_USER_NAME, "Partner");
        media.startFragment(SelectPwFriendFragment.class, args);
        shadowOf(Looper.getMainLooper()).idle();
        View page = media.getCurrentFragment().getView();
        // The tab is found and clicked by its visible label.
        assertTrue(MsgCenterDataTest.clickText(page, "我的关注"));
        shadowOf(Looper.getMainLooper()).idle();

        ListView[] list = new ListView[1];
        SignIn.waitFor(() -> {
            // Tabs are child fragments, and the one whose USER_TYPE_KEY argument is 1 holds the
            // follow list. Its view may not exist yet, so the search repeats until it does.
            for (android.support.v4.app.Fragment tab : media.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (tab.getArguments().getInt(PWFollowUserFragment.USER_TYPE_KEY) == 1 && tab.getView() != null) {
                    list[0] = tab.getView().findViewById(R.id.lv_follow_user);
                }
            }
            // The wait ends only when the adapter reports more than one item, with the friend
            // expected at position 0.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 1;
        });
        // The row is built straight from the adapter and clicked, which works even without the
        // list laying it out.
        View row = list[0].getAdapter().getView(0, null, list[0]);
        assertEquals("Friend", ((TextView) row.findViewById(R.id.pw_follow_user_name)).getText().toString());
        row.performClick();
        // The confirmation is the latest dialog shown, and its text names the friend.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认发送Friend的个人名片吗？",
                ((TextView) confirm.findViewById(R.id.dialog_user_name_tv)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming closes the picker.
        assertFalse(media.getCurrentFragment() instanceof SelectPwFriendFragment);

        MsgEndpoints server = BackendServer.get(MsgEndpoints.class);
        SignIn.waitFor(() -> !server.messages().isEmpty());
        List<Map<String, Object>> messages = server.messages();
        // The card is the last message recorded, read after waiting for at least one.
        Map<String, Object> sent = messages.get(messages.size() - 1);
        assertEquals(partner.userId, ((Number) sent.get("to")).longValue());
        assertEquals(880, ((Number) sent.get("msgtype")).intValue());
        JSONObject message = new JSONObject((String) sent.get("message"));
        assertEquals("Me", message.getString("nickname"));
        assertEquals(friend.userId, message.getJSONObject("extras").getJSONObject("user").getLong("user_id"));
    }
}
