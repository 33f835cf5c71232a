/*
 * Exercises the web page fragment against an in-process backend. Each test signs in as one of two
 * accounts, starts the app and opens the page through the app's navigation. It then acts as the
 * page by calling the JavaScript bridge object directly with a code and a JSON payload. Outgoing
 * chat messages are read back from the message endpoint's record, and incoming ones are pushed
 * into it before the page opens. Every bridge call and every wait idles the main looper, so work
 * the page posts runs before the assertions check its effects.
 */
package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.msgchat.ReportDetailActivity;
import com.zaltatro.android.app.pw.PWWebFragment;
import com.zaltatro.android.netmusic.discovery.special.master.fragment.DiscoverySpecialFragment;
import com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbObserver;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ConversationListLiveData;
import com.zaltatro.common.msgcenter.uikitmsg.model.PwMessageModel;
import com.zaltatro.common.useraccount.SignIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.MsgEndpoints;

@RunWith(RobolectricTestRunner.class)
public class KGFelxoWebFragmentTest {
    /**
     * The one address every page here loads; open() waits until the web view reports this exact
     * string as its last loaded URL.
     */
    private static final String URL = "https://h5.musicapp.example/event/index.html";
    private Account me;
    private Account peer;
    private MsgEndpoints server;
    private MediaActivity media;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so that accounts, messages and conversations from another test are
        // gone before the two accounts are added.
        BackendServer.reset();
        me = BackendServer.get(AccountEndpoints.class).add("me", "Me");
        peer = BackendServer.get(AccountEndpoints.class).add("peer", "Peer");
        server = BackendServer.get(MsgEndpoints.class);
        // the store observer of an earlier application stays registered; it must have a listener
        UikitMsgDbObserver.getInstance().addListener(msg -> { }, null);
        MsgCenterDataTest.newProcessObserver();
        SignIn.as(me);
        // startApp returns a controller; get() yields the running activity, whose current fragment
        // later serves as the starting point for navigation.
        media = MsgCenterDataTest.startApp().get();
    }

    /** Opens the page through the app's navigation and waits until it has loaded its address. */
    private KGFelxoWebFragment open(Bundle args) throws Exception {
        KGFelxoWebFragment.startWebFragment(media.getCurrentFragment(), "活动", URL, args);
        KGFelxoWebFragment page = (KGFelxoWebFragment) media.getCurrentFragment();
        // The page loads its address from posted work, so each check idles the looper first; the
        // cast unwraps the wrapper view into the android.webkit.WebView that Robolectric's shadow
        // can query for the last loaded URL.
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return URL.equals(shadowOf((android.webkit.WebView) page.getWebView().getView()).getLastLoadedUrl());
        });
        return page;
    }

    /** The page's own call of KgWebMobileCall.superCall, through the object the page is given. */
    private static String call(KGFelxoWebFragment page, int code, String json) {
        String answer = ((AbsBaseFlexoWebFragment.JavaWebExternal) page.getJsObject()).superCall(code, json);
        // Idling after the call runs whatever the handler posted to the main thread, so callers
        // can assert on navigation or sent messages right away; the synchronous answer string is
        // returned unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void webPageOpensWithItsTitleAndLoads() throws Exception {
        KGFelxoWebFragment page = open(null);
        assertEquals("活动", page.getTitleDelegate().getTitleTextView().getText().toString());
        // A status of 1 in the answer to the info request is taken as proof that the bridge works
        // once the page has loaded.
        assertEquals(1, new JSONObject(call(page, KugouTingWebLogic.CODE_GET_KUGOU_INFO, null)).getInt("status"));
    }

    @Test
    public void gameCardPostGoesIntoTheChatWithThePartner() throws Exception {
        Bundle args = new Bundle();
        // The partner's id and name travel in the arguments bundle, and the game card handler
        // addresses its chat message to that id.
        args.putLong(KGFelxoWebFragment.EXTRA_USER_ID, peer.userId);
        args.putString(KGFelxoWebFragment.EXTRA_USER_NAME, "Peer");
        KGFelxoWebFragment page = open(args);

        // The nickname attribute has one data entry with value "Ace"; the sent message must carry
        // that value under "key" in its first attr entry and the sender's own display name as
        // nickname.
        call(page, KGFelxoWebFragment.WEB_CODE_GAME_CARD_HANDLE, "{\"handle\":\"post\",\"params\":{\"id\":3,"
                + "\"game\":{\"id\":7,\"pic\":\"p.png\"},\"attr\":[{\"name\":\"游戏昵称\",\"data\":[{\"value\":\"Ace\"}]}]}}");

        // Sending reaches the backend asynchronously, so the test waits for the first recorded
        // message instead of reading the list at once.
        SignIn.waitFor(() -> !server.messages().isEmpty());
        Map<String, Object> sent = server.messages().get(0);
        assertEquals(peer.userId, sent.get("to"));
        assertEquals(880, ((Number) sent.get("msgtype")).intValue());
        JSONObject message = new JSONObject((String) sent.get("message"));
        assertEquals("Me", message.getString("nickname"));
        assertEquals("Ace", message.getJSONObject("extras").getJSONArray("attr").getJSONObject(0).getString("key"));
    }

    @Test
    public void gameCardWithAnEmptyNicknameIsStillPosted() throws Exception {
        Bundle args = new Bundle();
        // Only the partner id is set here, with no user name.
        args.putLong(KGFelxoWebFragment.EXTRA_USER_ID, peer.userId);
        KGFelxoWebFragment page = open(args);

        // The attribute's data array is empty, so there is no value to copy; the card must still
        // be sent, keeping the attribute name and leaving out the key field.
        call(page, KGFelxoWebFragment.WEB_CODE_GAME_CARD_HANDLE, "{\"handle\":\"post\",\"params\":{\"id\":3,"
                + "\"game\":{\"id\":7,\"pic\":\"p.png\"},\"attr\":[{\"name\":\"游戏昵称\",\"data\":[]}]}}");

        SignIn.waitFor(() -> !server.messages().isEmpty());
        JSONObject attr = new JSONObject((String) server.messages().get(0).get("message"))
                .getJSONObject("extras").getJSONArray("attr").getJSONObject(0);
        assertEquals("游戏昵称", attr.getString("name"));
        assertFalse(attr.has("key"));
    }

    @Test
    public void chatListWithACardRowWithoutExtrasReachesThePage() throws Exception {
        // The pushed row has type 880 and no extras object in its body; the page must still
        // receive it, so the check looks for a postGCSChat call that carries the alert text.
        server.push(peer, me.userId, "pwchat", 880, "{\"msgtype\":880,\"alert\":\"hi\",\"nickname\":\"Peer\"}");
        ConversationListLiveData conversations = new ConversationListLiveData(null, PwMessageModel.SUPPORTED_TAGS);
        // Waiting until the conversation list shows one item makes sure the pushed message is
        // stored before the page opens.
        SignIn.waitFor(() -> conversations.loadItems().size() == 1);
        Bundle args = new Bundle();
        args.putString("web_url", URL);
        media.getCurrentFragment().startFragment(PWWebFragment.class, args);
        shadowOf(Looper.getMainLooper()).idle();
        PWWebFragment page = (PWWebFragment) media.getCurrentFragment();

        // A one-element array lets the lambda hand out the last URL it saw, for the assertion
        // after the wait.
        String[] posted = new String[1];
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            posted[0] = shadowOf((android.webkit.WebView) page.getWebView().getView()).getLastLoadedUrl();
            // Calls into the page arrive as javascript: URLs loaded into the web view, so the last
            // loaded URL is polled until it contains the call.
            return posted[0] != null && posted[0].contains("postGCSChat(");
        });
        assertTrue(posted[0].contains("\"alert\":\"hi\""));
    }

    @Test
    public void msgRemoveDeletesTheStoredConversation() throws Exception {
        // Pushing a message from the peer creates the stored conversation that the remove handle
        // is expected to delete.
        server.push(peer, me.userId, "pwchat", 801, "{\"msgtype\":801,\"alert\":\"hi\",\"nickname\":\"Peer\"}");
        ConversationListLiveData conversations = new ConversationListLiveData(null, PwMessageModel.SUPPORTED_TAGS);
        SignIn.waitFor(() -> conversations.loadItems().size() == 1);
        KGFelxoWebFragment page = open(null);

        // The remove handle takes the partner id as params.id; a status of 1 and an empty
        // conversation list show the stored conversation is gone.
        String answer = call(page, KGFelxoWebFragment.WEB_CODE_MSG_HANDLE, "{\"handle\":\"remove\",\"params\":{\"id\":" + peer.userId + "}}");

        assertEquals(1, new JSONObject(answer).getInt("status"));
        assertTrue(conversations.loadItems().isEmpty());
    }

    @Test
    public void innerTabsOpenTheirPages() throws Exception {
        KGFelxoWebFragment page = open(null);

        // Tab "49" opens a fragment inside the current activity, while tab "61" with a uid starts
        // a separate activity, so the two are checked differently.
        call(page, KugouTingWebLogic.CODE_OPEN_INNER_TAB, "{\"tab\":\"49\"}");
        assertTrue(media.getCurrentFragment() instanceof DiscoverySpecialFragment);

        call(page, KugouTingWebLogic.CODE_OPEN_INNER_TAB, "{\"tab\":\"61\",\"uid\":7}");
        // Other activities may be started along the way, so the queue of started intents is
        // drained until the report activity appears; the uid from the payload must arrive as the
        // guest_user_id extra.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (report != null && !ReportDetailActivity.class.getName().equals(report.getComponent().getClassName())) {
            report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(7, report.getIntExtra("guest_user_id", 0));
    }
}
