/*
 * Checks the process-wide bridge that links a mini app task to the app's web logic. launchWebView
 * binds a task id together with a start code. After that, native page requests open an activity,
 * JavaScript calls become events on the task, and chat messages from the backend reach the task as
 * events too. Because the bridge is a singleton, tearDown releases it after every test so the next
 * test can bind the task again. Events are read back from FloatTaskManager's task with the same
 * id.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KugouTingWebLogic;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.netmusic.bills.TagDetailFragment;
import com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest;
import com.zaltatro.common.useraccount.SignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.MsgEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MiniAppWebBridgeTest {
    /**
     * Fixed task id that launchWebView binds and FloatTaskManager.getTask looks up; both calls
     * must use the same value.
     */
    private static final int TASK_ID = 77;
    private MediaActivity media;

    @Before
    public void setUp() {
        BackendServer.reset();
        media = MsgCenterDataTest.startApp().get();
    }

    @After
    public void tearDown() {
        MiniAppWebBridge.getInstance().release();
    }

    @Test
    public void startTypeAskedByTheMiniAppOpensItsNativePage() {
        // The params field is a JSON string nested inside the payload, hence the doubled escaping;
        // startType 6 with a tag id and name is expected to lead to the tag detail page with those
        // arguments.
        MiniAppWebBridge.getInstance().launchWebView(media, TASK_ID, KugouTingWebLogic.CODE_START_NATIVE_PAGE,
                "{\"startType\":6,\"params\":\"{\\\"tagId\\\":3,\\\"tagName\\\":\\\"摇滚\\\"}\"}", 1);

        // The bridge only starts the stack activity through an intent; Robolectric does not run it
        // by itself, so the test builds it from that intent and idles the looper before reading
        // the current fragment.
        Intent stack = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MiniAppStackActivity.class.getName(), stack.getComponent().getClassName());
        Robolectric.buildActivity(MiniAppStackActivity.class, stack).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(media.getCurrentFragment() instanceof TagDetailFragment);
        Bundle args = media.getCurrentFragment().getArguments();
        assertEquals(3, args.getInt("current_tag_id"));
        assertEquals("摇滚", args.getString("title_key"));
    }

    @Test
    public void jsForTheMiniAppGoesToItsTaskAsActionAndData() {
        MiniAppWebBridge.getInstance().launchWebView(media, TASK_ID, KugouTingWebLogic.CODE_GET_NET_STATUS, null, 1);

        // The javascript: URL is split into method name and argument. The name becomes
        // params_cmd_action and the JSON argument becomes params_cmd_data, under event code
        // 130013, as the task's most recent event.
        MiniAppWebBridge.getInstance().onJsCall("javascript:KgWebMobileCall.imeChanged({\"height\":600})");

        java.util.List<Bundle> events = FloatTaskManager.getTask(TASK_ID).getEvents();
        Bundle event = events.get(events.size() - 1);
        assertEquals(130013, event.getInt("event_code"));
        assertEquals("imeChanged", event.getString("params_cmd_action"));
        assertEquals("{\"height\":600}", event.getString("params_cmd_data"));
    }

    @Test
    public void chatMessageFromTheServerReachesTheMiniApp() throws Exception {
        Account me = BackendServer.get(AccountEndpoints.class).add("me", "Me");
        Account peer = BackendServer.get(AccountEndpoints.class).add("peer", "Peer");
        SignIn.as(me);
        MiniAppWebBridge.getInstance().launchWebView(media, TASK_ID, KugouTingWebLogic.CODE_GET_NET_STATUS, null, 1);

        // The message is pushed under the tag "tchat:" plus the peer's id; the wait then scans all
        // task events for the snapChatRecieveMsg action whose data contains the text, and keeps
        // the match in a one-element array.
        BackendServer.get(MsgEndpoints.class).push(peer, me.userId, "tchat:" + peer.userId, 801, "{\"alert\":\"hi (see you)\"}");

        Bundle[] chat = new Bundle[1];
        SignIn.waitFor(() -> (chat[0] = FloatTaskManager.getTask(TASK_ID).getEvents().stream()
                .filter(event -> "snapChatRecieveMsg".equals(event.getString("params_cmd_action"))
                        && event.getString("params_cmd_data").contains("hi"))
                .findFirst().orElse(null)) != null);
        // Text with parentheses reaches the mini app whole.
        assertEquals("{\"alert\":\"hi (see you)\"}", new JSONObject(chat[0].getString("params_cmd_data")).getString("message"));
    }
}
