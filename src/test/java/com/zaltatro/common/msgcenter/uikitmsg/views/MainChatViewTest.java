package com.zaltatro.common.msgcenter.uikitmsg.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.model.ChatWindowRegistry;
import com.zaltatro.common.msgcenter.uikitmsg.model.PwMessageModel;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationGameCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationPersonCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.LocalGameCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.PWOrderPlugin;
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
import java.util.ArrayList;
import java.util.Arrays;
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
    private ActivityController<MediaActivity> app;
    private MediaActivity media;

    /** The companion chat's model: its tags, title and message kinds. */
    static class ChatModel extends UikitChatModel {
        ChatModel(ChatKey key) {
            super(key);
            putExtra("key_can_use_first_price", false);
        }

        @Override
        protected boolean isNewAdapter() {
            return false;
        }

        @Override
        public ArrayList<String> getTargetKeys() {
            return PwMessageModel.SUPPORTED_TAGS;
        }

        @Override
        public String getTitle() {
            return "pwchat";
        }

        @Override
        public void registerTypes(List<Class> list) {
            list.add(PWOrderPlugin.class);
            list.add(ConversationGameCardPlugin.class);
            list.add(ConversationPersonCardPlugin.class);
            list.add(LocalGameCardPlugin.class);
        }
    }

    /** A chat page as the companion chat hosts its window: the view, the chat model, the order. */
    public static class ChatPage extends DelegateFragment {
        MainChatView chatView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            chatView = new MainChatView(getActivity(), null);
            return chatView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            long uid = getArguments().getLong("uid");
            ChatWindowRegistry.getInstance().linkChatWindow(new ChatModel(new ChatKey(0, uid, "")), chatView, this);
            PWOrderPlugin.requestDoingOrderInfo(uid);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            ChatWindowRegistry.getInstance().closeChatWindow(ChatModel.class.getName() + hashCode());
            chatView.release();
        }
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        me = BackendServer.get(AccountEndpoints.class).add("me", "Me");
        peer = BackendServer.get(AccountEndpoints.class).add("peer", "Peer");
        server = BackendServer.get(MsgEndpoints.class);
        SignIn.as(me);
        newProcessObserver();
        app = startApp();
        media = app.get();
    }

    @After
    public void tearDown() {
        stopApp(app);
    }

    private MainChatView openChat() {
        Bundle args = new Bundle();
        args.putLong("uid", peer.userId);
        media.startFragment(ChatPage.class, args);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ChatPage) media.getCurrentFragment()).chatView;
    }

    private static boolean showsText(View view, String text) {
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
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private JSONObject lastPushed() throws Exception {
        List<Map<String, Object>> messages = server.messages();
        return new JSONObject((String) messages.get(messages.size() - 1).get("message"));
    }

    @Test
    public void typedTextIsSentAndShownInTheList() throws Exception {
        MainChatView chat = openChat();
        ((EditText) chat.findViewById(R.id.uikit_input_et)).setText("hello");
        View send = chat.findViewById(R.id.uikit_chat_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();

        RecyclerView list = chat.findViewById(R.id.list_in);
        SignIn.waitFor(() -> showsText(list, "hello") && !server.messages().isEmpty());
        assertEquals("", ((EditText) chat.findViewById(R.id.uikit_input_et)).getText().toString());
        assertEquals(peer.userId, server.messages().get(0).get("to"));
        assertEquals("Me", lastPushed().getString("nickname"));
    }

    @Test
    public void heldRecordButtonSendsTheVoice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainChatView chat = openChat();
        chat.findViewById(R.id.uikit_chat_voice).performClick();
        View record = chat.findViewById(R.id.uikit_input_voice_tv);
        assertEquals(View.VISIBLE, record.getVisibility());

        CountDownLatch workerFree = new CountDownLatch(1);
        UiWorker.getInstance().execute(workerFree::countDown);
        assertTrue(workerFree.await(60, TimeUnit.SECONDS));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));

        SignIn.waitFor(() -> !server.messages().isEmpty());
        JSONObject voice = lastPushed();
        assertEquals(803, voice.getInt("msgtype"));
        assertEquals(2, voice.getInt("duration"));
        try (Response clip = new OkHttpClient().newCall(new Request.Builder().url(voice.getString("url")).build()).execute()) {
            assertTrue(clip.body().string().startsWith("#!AMR"));
        }
    }

    @Test
    public void quickReplyIsSentWithTheUsersName() throws Exception {
        MainChatView chat = openChat();
        chat.showQuickMessages(true, Arrays.asList("你好"));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView bar = chat.findViewById(R.id.uikit_quick_msg_list);
        bar.measure(0, 0);
        bar.layout(0, 0, 1000, 100);
        bar.getChildAt(0).performClick();

        SignIn.waitFor(() -> !server.messages().isEmpty());
        assertEquals("你好", lastPushed().getString("alert"));
        assertEquals("Me", lastPushed().getString("nickname"));
    }

    @Test
    public void customerCardFollowsTheOrderWithoutCompanionControls() throws Exception {
        MsgEndpoints.Order order = server.createOrder(me, peer, server.addSkill(peer, 7, "王者荣耀", 1500));
        MainChatView chat = openChat();
        waitWithClock(() -> showsText(chat, "等待中"));
        assertFalse(showsText(chat, "确认接单"));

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
        MsgEndpoints.Order order = server.createOrder(peer, me, server.addSkill(me, 7, "王者荣耀", 1500));
        MainChatView chat = openChat();
        waitWithClock(() -> showsText(chat, "确认接单"));
        clickText(chat, "确认接单");

        waitWithClock(() -> order.status == 1 && showsText(chat, "等待结单"));
    }
}
