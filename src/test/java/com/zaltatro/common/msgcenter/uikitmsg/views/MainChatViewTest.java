/*
 * Drives the chat screen inside a running app. setUp resets the backend, signs in, installs a
 * fresh message-store observer and starts the app, and tearDown stops it. Each test opens the chat
 * with the peer through PWChatHelper, as the main page does. It then checks a typed message, a
 * pushed message, a held voice recording, a quick reply, and the order card from both the
 * customer's and the companion's side. Rows count as shown only when they are laid out and
 * visible, and order-card checks advance the looper's clock while waiting.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.pw.PWChatHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.common.utils.UiWorker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.MsgEndpoints;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.clickText;
import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.newProcessObserver;
import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.startApp;
import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.stopApp;

@RunWith(RobolectricTestRunner.class)
public class MainChatViewTest {
    private Account me;
    private Account peer;
    private MsgEndpoints server;
    /**
     * Kept so tearDown can stop the same app run that setUp started.
     */
    private ActivityController<MediaActivity> app;
    private MediaActivity media;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        me = BackendServer.get(AccountEndpoints.class).add("me", "Me");
        peer = BackendServer.get(AccountEndpoints.class).add("peer", "Peer");
        server = BackendServer.get(MsgEndpoints.class);
        SignIn.as(me);
        // The observer is replaced before the app starts, so this run uses the fresh one.
        newProcessObserver();
        app = startApp();
        media = app.get();
    }

    @After
    public void tearDown() {
        stopApp(app);
    }

    /** Opens the chat with the peer from the main page, as the program does. */
    private MainChatView openChat() {
        PWChatHelper.startChatFragment(media.getCurrentFragment(), peer.userId, "Peer", 0);
        // Idling lets the fragment transaction commit before the current fragment's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return media.getCurrentFragment().getView().findViewById(R.id.uikit_msgc_chat_main_view);
    }

    /** A message row of the list is laid out on screen (it has a height) and shows the text. */
    private static boolean rowShows(RecyclerView list, String text) {
        return rowShowing(list, text) != null;
    }

    /** The message row of the list that is laid out on screen and shows the text, or null. */
    public static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are searched, and a height of 0 rules out rows that have not
            // been laid out yet.
            if (list.getChildAt(i).getHeight() > 0 && showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean showsText(View view, String text) {
        // A hidden view hides everything under it, so text inside a hidden container does not
        // count.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits while the app's clock runs on, as its timers and throttles need. */
    private static void waitWithClock(BooleanSupplier condition) throws Exception {
        // The deadline is 15 s of real time; each round advances the main looper by 100 ms and
        // sleeps 5 ms so background threads can run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private JSONObject lastPushed() throws Exception {
        List<Map<String, Object>> messages = server.messages();
        // Throws when nothing was pushed, so callers wait for a non-empty log first.
        return new JSONObject((String) messages.get(messages.size() - 1).get("message"));
    }

    @Test
    public void typedTextIsSentAndShownInTheList() throws Exception {
        MainChatView chat = openChat();
        // The quick message list appearing is taken as the sign that the chat has finished setting
        // up.
        SignIn.waitFor(() -> chat.findViewById(R.id.uikit_quick_msg_list) != null);
        ((EditText) chat.findViewById(R.id.uikit_input_et)).setText("hello");
        View send = chat.findViewById(R.id.uikit_chat_send);
        // With text in the field, the send button is expected to be visible.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();

        RecyclerView list = chat.findViewById(R.id.list_in);
        SignIn.waitFor(() -> rowShows(list, "hello") && !server.messages().isEmpty());
        // Sending clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.uikit_input_et)).getText().toString());
        assertEquals(peer.userId, server.messages().get(0).get("to"));
        assertEquals("Me", lastPushed().getString("nickname"));
    }

    @Test
    public void partnersMessageIsLaidOutWithoutQuickReplies() throws Exception {
        // Greetings and refusals are emptied so that only the pushed message reaches the chat.
        server.greetings.clear();
        server.refusals.clear();
        server.push(peer, me.userId, "pwchat", 801, "{\"msgtype\":801,\"alert\":\"hi\",\"nickname\":\"Peer\"}");
        MainChatView chat = openChat();
        RecyclerView list = chat.findViewById(R.id.list_in);
        SignIn.waitFor(() -> rowShows(list, "hi"));
    }

    @Test
    public void heldRecordButtonSendsTheVoice() throws Exception {
        // Granted before the chat opens so the record button can start recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainChatView chat = openChat();
        chat.findViewById(R.id.uikit_chat_voice).performClick();
        View record = chat.findViewById(R.id.uikit_input_voice_tv);
        assertEquals(View.VISIBLE, record.getVisibility());

        CountDownLatch workerFree = new CountDownLatch(1);
        // Waits up to 60 s for a task queued on UiWorker to run before the touch begins.
        UiWorker.getInstance().execute(workerFree::countDown);
        assertTrue(workerFree.await(60, TimeUnit.SECONDS));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The hold is advanced both in real time and on the looper's clock, so timing from either
        // source sees 1.5 s; the pushed message then reports a duration of 2.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));

        SignIn.waitFor(() -> !server.messages().isEmpty());
        JSONObject voice = lastPushed();
        assertEquals(803, voice.getInt("msgtype"));
        assertEquals(2, voice.getInt("duration"));
        // Fetches the uploaded clip from its URL and checks that it starts with the AMR header.
        try (Response clip = new OkHttpClient().newCall(new Request.Builder().url(voice.getString("url")).build()).execute()) {
            assertTrue(clip.body().string().startsWith("#!AMR"));
        }
    }

    @Test
    public void quickReplyIsSentWithTheUsersName() throws Exception {
        MainChatView chat = openChat();
        SignIn.waitFor(() -> chat.findViewById(R.id.uikit_quick_msg_list) != null
                && ((RecyclerView) chat.findViewById(R.id.uikit_quick_msg_list)).getChildCount() > 0);
        ((RecyclerView) chat.findViewById(R.id.uikit_quick_msg_list)).getChildAt(0).performClick();

        SignIn.waitFor(() -> !server.messages().isEmpty());
        // Row 0 of the quick replies sends "你好，在吗？" with the signed-in user's nickname.
        assertEquals("你好，在吗？", lastPushed().getString("alert"));
        assertEquals("Me", lastPushed().getString("nickname"));
    }

    @Test
    public void customerCardFollowsTheOrderWithoutCompanionControls() throws Exception {
        // The signed-in user orders the peer's skill, so the card shows the customer's view and no
        // "确认接单" control.
        MsgEndpoints.Order order = server.createOrder(me, peer, server.addSkill(peer, 7, "王者荣耀", 1500));
        MainChatView chat = openChat();
        waitWithClock(() -> showsText(chat, "等待中"));
        assertFalse(showsText(chat, "确认接单"));

        // The peer accepts on the server, and the card switches to "确认完成".
        assertEquals(0, server.accept(peer, order));
        waitWithClock(() -> showsText(chat, "确认完成"));
        clickText(chat, "确认完成");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ((com.zaltatro.common.dialog8.popdialogs.PopDialog) confirm).getButtonView().performClick();

        waitWithClock(() -> order.status == 90 && showsText(chat, "再来一单"));
    }

    @Test
    public void companionAcceptsTheOrderFromTheCard() throws Exception {
        // Here the peer orders the signed-in user's skill, so the card offers "确认接单", and
        // accepting sets the order to status 1.
        MsgEndpoints.Order order = server.createOrder(peer, me, server.addSkill(me, 7, "王者荣耀", 1500));
        MainChatView chat = openChat();
        waitWithClock(() -> showsText(chat, "确认接单"));
        clickText(chat, "确认接单");

        waitWithClock(() -> order.status == 1 && showsText(chat, "等待结单"));
    }
}
