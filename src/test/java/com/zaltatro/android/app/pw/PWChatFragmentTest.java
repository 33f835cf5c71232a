/*
 * Drives the peer chat page inside the app's real activity against an in-process backend. It
 * checks that typed text reaches the partner, that follow toggles both ways, that tapping a chat
 * notification opens that chat only once, and that bubbles and the follow button show their text
 * whole. Each test resets the backend, creates two accounts, signs in as one and starts the app
 * through the shared message-center helpers. The main looper is idled after each navigation so
 * fragment transactions commit before the current fragment is read, and asynchronous results are
 * awaited on conditions rather than fixed delays.
 */
package com.zaltatro.android.app.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.useraccount.SignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.MsgEndpoints;
import backend.UserCenterEndpoints;

import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.newProcessObserver;
import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.startApp;
import static com.zaltatro.common.msgcenter.uikitmsg.views.MainChatViewTest.rowShowing;

@RunWith(RobolectricTestRunner.class)
public class PWChatFragmentTest {
    /**
     * The signed-in user and the account it chats with, created again in each setUp after the
     * backend reset.
     */
    private Account me;
    private Account partner;
    /**
     * The backend's message endpoint, read to see what the app actually sent.
     */
    private MsgEndpoints server;
    /**
     * Kept so tearDown can take the activity down through pause, stop and destroy after each test.
     */
    private ActivityController<MediaActivity> app;
    private MediaActivity media;

    @Before
    public void setUp() throws Exception {
        // Reset first so accounts, messages and follows from earlier tests cannot carry into this
        // one.
        BackendServer.reset();
        me = BackendServer.get(AccountEndpoints.class).add("me", "Me");
        partner = BackendServer.get(AccountEndpoints.class).add("partner", "Partner");
        server = BackendServer.get(MsgEndpoints.class);
        // Signed in before the app starts, so the app comes up with this user's session.
        SignIn.as(me);
        newProcessObserver();
        app = startApp();
        media = app.get();
    }

    @After
    public void tearDown() {
        app.pause().stop().destroy();
    }

    /**
     * Opens the chat with the partner from whatever fragment is current, passing 0 as the last
     * argument. It then idles the main looper so the transaction commits before the new current
     * fragment is cast.
     */
    private PWChatFragment openChat() {
        PWChatHelper.startChatFragment(media.getCurrentFragment(), partner.userId, "Partner", 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (PWChatFragment) media.getCurrentFragment();
    }

    @Test
    public void chatSendsTypedTextToThePartner() throws Exception {
        PWChatFragment chat = openChat();
        View page = chat.getView();
        // The title showing the partner's nickname marks the page as loaded before anything is
        // typed.
        SignIn.waitFor(() -> "Partner".contentEquals(chat.getTitleDelegate().getTitleTextView().getText()));
        ((EditText) page.findViewById(R.id.uikit_input_et)).setText("hello");
        page.findViewById(R.id.uikit_chat_send).performClick();

        // Sending is asynchronous, so the test waits until the backend has recorded a message.
        // Because the backend was reset, the first message recorded must be this one.
        SignIn.waitFor(() -> !server.messages().isEmpty());
        Map<String, Object> sent = server.messages().get(0);
        assertEquals(partner.userId, ((Number) sent.get("to")).longValue());
        // The message field is itself a JSON string, and its alert field carries the typed text.
        assertEquals("hello", new JSONObject((String) sent.get("message")).getString("alert"));
    }

    @Test
    public void followThenUnfollowThePartner() throws Exception {
        PWChatFragment chat = openChat();
        View follow = chat.getView().findViewById(R.id.title_bar_btn_attention);
        // The button is only clicked once it has become visible.
        SignIn.waitFor(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        // Following must both show the toast and hide the button before the backend's follow list
        // is checked.
        SignIn.waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()) && follow.getVisibility() == View.GONE);
        assertTrue(BackendServer.get(UserCenterEndpoints.class).followsOf(me).contains(partner.userId));

        follow.performClick();
        // Unfollowing shows the other toast and brings the button back with its label, and the
        // follow list is empty again.
        SignIn.waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()) && follow.getVisibility() == View.VISIBLE);
        assertTrue(BackendServer.get(UserCenterEndpoints.class).followsOf(me).isEmpty());
        assertEquals("关注", ((TextView) follow).getText().toString());
    }

    @Test
    public void notificationTapOpensThatChatOnce() throws Exception {
        // Pushes a type 801 message from the partner whose JSON payload carries the text and the
        // partner's nickname. The app is expected to turn it into a notification.
        server.push(partner, me.userId, "pwchat", 801, "{\"msgtype\":801,\"alert\":\"hi\",\"nickname\":\"Partner\"}");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The app posts the notification under tag pwchat with id 1000.
        SignIn.waitFor(() -> shadowOf(manager).getNotification("pwchat", 1000) != null);
        Notification notification = shadowOf(manager).getNotification("pwchat", 1000);

        // Sending the content intent plays the user's tap, and idling lets the resulting
        // navigation finish.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        PWChatFragment chat = (PWChatFragment) media.getCurrentFragment();
        // The chat's arguments identify the partner by id under PW_ChatUid and by nickname under
        // PW_ChatNick.
        assertEquals(partner.userId, chat.getArguments().getLong("PW_ChatUid"));
        assertEquals("Partner", chat.getArguments().getString("PW_ChatNick"));

        // A second tap must reuse the open chat rather than stack another, so the current fragment
        // stays the same instance.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(chat, media.getCurrentFragment());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownAndReceivedMessagesAndTheFollowWordReadWhole() throws Exception {
        // Native graphics mode makes views draw real pixels, which textStandsOut needs. The chat
        // is opened through a notification so the received message is already listed, and then the
        // user sends one, giving one bubble from each side.
        server.push(partner, me.userId, "pwchat", 801, "{\"msgtype\":801,\"alert\":\"hi\",\"nickname\":\"Partner\"}");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        SignIn.waitFor(() -> shadowOf(manager).getNotification("pwchat", 1000) != null);
        shadowOf(manager).getNotification("pwchat", 1000).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        View page = media.getCurrentFragment().getView();
        ((EditText) page.findViewById(R.id.uikit_input_et)).setText("收到请回复");
        page.findViewById(R.id.uikit_chat_send).performClick();

        RecyclerView list = page.findViewById(R.id.list_in);
        // Both rows must be showing before their bubbles can be drawn at a real size.
        SignIn.waitFor(() -> rowShowing(list, "hi") != null && rowShowing(list, "收到请回复") != null);
        // Each bubble, drawn, must hold text that differs clearly from its background.
        assertTrue(textStandsOut(rowShowing(list, "hi").findViewById(R.id.kg_uikit_chat_content_container)));
        assertTrue(textStandsOut(rowShowing(list, "收到请回复").findViewById(R.id.kg_uikit_chat_content_container)));

        Button follow = page.findViewById(R.id.title_bar_btn_attention);
        // A positive height makes sure the comparison below measures a laid-out button.
        SignIn.waitFor(() -> follow.getVisibility() == View.VISIBLE && follow.getHeight() > 0);
        // The label's text layout must fit inside the button's height minus its top and bottom
        // compound padding, so the word is not cut off.
        assertTrue(follow.getLayout().getHeight() <= follow.getHeight() - follow.getCompoundPaddingTop() - follow.getCompoundPaddingBottom());
    }

    /** The bubble, drawn, has pixels far brighter or darker than its own colour: its text. */
    private static boolean textStandsOut(View bubble) {
        // Draws the bubble into a bitmap of its own size. The bubble must already be laid out,
        // since createBitmap throws on a zero width or height.
        Bitmap drawn = Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(drawn));
        // The background luminance comes from a single pixel at the horizontal centre, one row
        // below the top edge.
        float background = Color.luminance(drawn.getPixel(bubble.getWidth() / 2, 1));
        int standingOut = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int pixel = drawn.getPixel(x, y);
                // A pixel counts only if it is fully opaque and its luminance differs from the
                // background by more than 0.4 on the 0 to 1 scale. For example, black text on a
                // white bubble differs by 1.
                if (Color.alpha(pixel) == 255 && Math.abs(Color.luminance(pixel) - background) > 0.4f) {
                    standingOut++;
                }
            }
        }
        // More than ten such pixels are needed, so a few stray edge pixels do not pass as text.
        return standingOut > 10;
    }
}
