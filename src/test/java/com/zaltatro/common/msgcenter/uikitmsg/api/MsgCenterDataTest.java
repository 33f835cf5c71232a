/*
 * Robolectric tests of the message center against a fake backend. They cover sending and resending
 * chat messages, storing pushed ones, the conversation list, order and relation calls, and the
 * parsing of plugin message types. setUp resets the backend, adds two accounts, signs in as one
 * and replaces the process-wide message store observer so no observer state carries over between
 * tests. await turns each Rx call into a blocking result. startApp and stopApp run the whole
 * activity and its playback service for the test that needs live pushes.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.arch.lifecycle.Observer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.launcher.BootLauncher;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.parser.MsgTypeParser;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWBlackListInfo;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbObserver;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ConversationListLiveData;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.SingleChatLiveData;
import com.zaltatro.common.msgcenter.uikitmsg.model.PwMessageModel;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.framework.service.KGPlaybackService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.MsgEndpoints;
import backend.UserCenterEndpoints;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterDataTest {
    private Account me;
    private Account peer;
    private MsgEndpoints server;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        me = BackendServer.get(AccountEndpoints.class).add("me", "Me");
        peer = BackendServer.get(AccountEndpoints.class).add("peer", "Peer");
        server = BackendServer.get(MsgEndpoints.class);
        SignIn.as(me);
        newProcessObserver();
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Observable<T> observable) throws Exception {
        Object[] box = new Object[1];
        boolean[] done = new boolean[1];
        // Each item overwrites the box and marks done, so the value read is the first item or a
        // later one that arrived before the poll; an error marks done with the box still null, so
        // callers get null.
        observable.subscribe(v -> {
            box[0] = v;
            done[0] = true;
        }, e -> done[0] = true);
        SignIn.waitFor(() -> done[0]);
        return (T) box[0];
    }

    /**
     * The message store observer is one per process; each test's application gets its own, as a
     * process would.
     */
    public static void newProcessObserver() throws Exception {
        // The replaced one stays registered with its resolver; a listener keeps it working.
        UikitMsgDbObserver.getInstance().addListener(msg -> { }, null);
        // Replaces the static INSTANCE field of the nested holder class through reflection, so the
        // names of that class and field must stay in step with UikitMsgDbObserver.
        Class<?> holder = Class.forName(UikitMsgDbObserver.class.getName() + "$SingletonHolder");
        Field instance = holder.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        UikitMsgDbObserver observer = new UikitMsgDbObserver();
        observer.addListener(msg -> { }, null);
        instance.set(null, observer);
    }

    /**
     * Opens the app with the basic permissions granted, through its permission notice.
     */
    public static ActivityController<MediaActivity> startApp() {
        try {
            Field launched = BootLauncher.class.getDeclaredField("launched");
            launched.setAccessible(true);
            // Clears the launcher's launched flag so that each call to startApp starts as a fresh
            // launch in this process.
            launched.set(BootLauncher.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHandler.permissions);
        ActivityController<MediaActivity> media = Robolectric.buildActivity(MediaActivity.class).setup();
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            // Fails the test if no view with that text was found and clicked in the notice.
            assertTrue(clickText(notice.getWindow().getDecorView(), "允许"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The system's part: it creates the playback service that the app asked to start.
        Intent started;
        // Drains every started-service intent; only the playback service's intent becomes a live
        // service, which is created and given startCommand with flags 0 and start id 1.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (KGPlaybackService.class.getName().equals(started.getComponent().getClassName())) {
                playbackService = Robolectric.buildService(KGPlaybackService.class, started).create().startCommand(0, 1);
            }
        }
        return media;
    }

    /**
     * Shared between startApp and stopApp, this holds only the latest playback service created.
     */
    private static ServiceController<KGPlaybackService> playbackService;

    public static void stopApp(ActivityController<MediaActivity> media) {
        // The activity is taken down in lifecycle order first; the field is then cleared so that a
        // second stopApp does not destroy the same service again.
        media.pause().stop().destroy();
        if (playbackService != null) {
            playbackService.destroy();
            playbackService = null;
        }
    }

    /**
     * Searches depth first and returns performClick's result for the first TextView whose text
     * matches; a match whose click is not handled returns false, and its parent goes on with the
     * later children.
     */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<UikitMsgUIEntity> chatWith(Account other) {
        return UikitMsgDbHelper.queryUikitMsgs(PwMessageModel.SUPPORTED_TAGS, me.userId, other.userId);
    }

    @Test
    public void sentTextIsStoredAndPushed() throws Exception {
        UikitMsgSendResult result = await(UikitMsgSendApi.sendAlertMessage("pwchat", peer.userId, "Me", "hello"));

        // Status 1 is the success seen here; the stored row has owner 1 and send state 1, and its
        // msgid matches the id the server returned.
        assertEquals(1, result.getStatus());
        UikitMsgEntity row = chatWith(peer).get(0).getEntity();
        assertEquals(1, row.getOwner());
        assertEquals(1, row.getSendState());
        assertEquals(Long.parseLong(result.getData().getMsgid()), row.getMsgid());
        Map<String, Object> pushed = server.messages().get(0);
        assertEquals(peer.userId, pushed.get("to"));
        assertEquals("hello", new JSONObject((String) pushed.get("message")).getString("alert"));
    }

    @Test
    public void rejectedSendIsMarkedFailedAndResent() throws Exception {
        // With block(peer, me) in place, the send returns status 0 and the row gets send state 3.
        BackendServer.get(UserCenterEndpoints.class).block(peer, me);
        assertEquals(0, await(UikitMsgSendApi.sendAlertMessage("pwchat", peer.userId, "Me", "hi")).getStatus());
        UikitMsgUIEntity failed = chatWith(peer).get(0);
        assertEquals(3, failed.getEntity().getSendState());

        // Clearing the peer's blacklist lets the resend through.
        BackendServer.get(UserCenterEndpoints.class).blacklistOf(peer).clear();
        UikitMsgSendResult[] resent = new UikitMsgSendResult[1];
        UikitMsgSendApi.resendUI(failed, r -> resent[0] = r);
        SignIn.waitFor(() -> resent[0] != null);

        assertEquals(1, resent[0].getStatus());
        List<UikitMsgUIEntity> rows = chatWith(peer);
        // The resend updates the failed row in place; a second row here would be a duplicate.
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getEntity().getSendState());
        assertEquals("hi", new JSONObject(rows.get(0).getEntity().getMessage()).getString("alert"));
    }

    @Test
    public void rejectedVoiceIsMarkedFailedAndResentWithItsClipUploaded() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        // These bytes must come back unchanged from the URL that the resend puts in the pushed
        // message.
        Files.write(clip.toPath(), "#!AMR\nclip".getBytes(StandardCharsets.US_ASCII));
        BackendServer.get(UserCenterEndpoints.class).block(peer, me);
        await(UikitMsgSendApi.sendAudioMessage("pwchat", peer.userId, "Me", "[语音消息]", clip.getPath(), 2));
        UikitMsgUIEntity failed = chatWith(peer).get(0);
        assertEquals(3, failed.getEntity().getSendState());

        BackendServer.get(UserCenterEndpoints.class).blacklistOf(peer).clear();
        // There is no callback here, so the test waits on the server's message list instead.
        UikitMsgSendApi.resendUI(failed, null);
        SignIn.waitFor(() -> !server.messages().isEmpty());
        String url = new JSONObject((String) server.messages().get(0).get("message")).getString("url");
        try (Response uploaded = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("#!AMR\nclip", uploaded.body().string());
        }
    }

    @Test
    public void pushedMessageIsStoredUnderThePeerAndListed() throws Exception {
        ActivityController<MediaActivity> app = startApp();
        SingleChatLiveData chat = new SingleChatLiveData(new ChatKey(0, peer.userId, ""), PwMessageModel.SUPPORTED_TAGS);
        Object[] shown = new Object[1];
        Observer<List<UikitMsgUIEntity>> observer = list -> shown[0] = list;
        // observeForever keeps the live data active without a lifecycle owner; the observer is
        // removed before the app stops.
        chat.observeForever(observer);

        server.push(peer, me.userId, "pwchat", 801, "{\"msgtype\":801,\"alert\":\"hi there\",\"nickname\":\"Peer\"}");
        server.push(peer, me.userId, "pwchat", 801, "{\"msgtype\":801,\"alert\":\"again\",\"nickname\":\"Peer\"}");

        // Index 1 is the second push, which the asserts below identify by its text.
        SignIn.waitFor(() -> shown[0] != null && ((List<?>) shown[0]).size() == 2);
        UikitMsgEntity row = ((List<UikitMsgUIEntity>) shown[0]).get(1).getEntity();
        // Owner 2 marks the peer's message, against owner 1 for the sent rows in the tests above.
        assertEquals(2, row.getOwner());
        assertEquals(peer.userId, row.getHisuid());
        assertEquals(0, row.getReadState());
        assertEquals("again", new JSONObject(row.getMessage()).getString("alert"));
        chat.removeObserver(observer);
        stopApp(app);
        // Loaded directly after the app stops, both pushes collapse into one conversation with the
        // peer.
        List<UikitMsgUIEntity> conversations = new ConversationListLiveData(null, PwMessageModel.SUPPORTED_TAGS).loadItems();
        assertEquals(1, conversations.size());
        assertEquals(peer.userId, conversations.get(0).getEntity().getHisuid());
    }

    /**
     * Builds a message from the peer with the given tag, id and add time; the message text is
     * fixed.
     */
    private MsgEntity sent(String tag, long msgid, long addtime) {
        MsgEntity msg = new MsgEntity();
        msg.tag = tag;
        msg.uid = (int) peer.userId;
        msg.msgid = msgid;
        msg.addtime = addtime;
        msg.msgtype = 801;
        msg.message = "{\"msgtype\":801,\"alert\":\"hi\",\"nickname\":\"Peer\"}";
        return msg;
    }

    @Test
    public void newerMessageUnderAnotherTagKeepsThePeerInTheTagsList() throws Exception {
        await(UikitMsgDbHelper.toUikitMsgObservable("pwchat", sent("pwchat", 1, 1700000000), -1));
        // The second message, under another tag, has an addtime 60 later than the first.
        await(UikitMsgDbHelper.toUikitMsgObservable("pw_order", sent("pw_order", 2, 1700000060), -1));

        List<UikitMsgUIEntity> list = await(UikitMsgDbHelper.loadUikitMsgList(PwMessageModel.SUPPORTED_TAGS));
        // Both rows belong to the same peer, so the list shows one entry rather than one per tag.
        assertEquals(1, list.size());
        assertEquals(peer.userId, list.get(0).getEntity().getHisuid());
    }

    @Test
    public void orderGoesFromCreatedToAcceptedToFinished() throws Exception {
        // Adds a skill for this account with 7 and 1500, then an order from the peer on that
        // skill.
        MsgEndpoints.Skill skill = server.addSkill(me, 7, "王者荣耀", 1500);
        MsgEndpoints.Order order = server.createOrder(peer, me, skill);
        PWOrderApi.PWDoingOrderInfoResult doing = await(PWOrderApi.fetchDoingOrder(String.valueOf(peer.userId)));
        assertEquals(order.orderNo, doing.getData().getOrderInfo().getOrderNo());

        assertEquals(1, await(PWOrderApi.acceptOrder(order.orderNo)).getStatus());
        assertEquals(1, await(PWOrderApi.fetchOrder(order.orderNo, false)).getData().getStatus());
        // After accepting, finish and cancel from this account both get status 0, while accept got
        // 1.
        assertEquals(0, await(PWOrderApi.finishOrder(order.orderNo)).getStatus());
        assertEquals(0, await(PWOrderApi.cancelOrder(order.orderNo, "")).getStatus());

        // Only the backend's finish for the peer moves the order on: its status becomes 90, and
        // the peer then has no order in progress.
        assertEquals(0, server.finish(peer, order));
        assertEquals(90, await(PWOrderApi.fetchOrder(order.orderNo, false)).getData().getStatus());
        assertEquals(0, await(PWOrderApi.fetchDoingOrder(String.valueOf(peer.userId))).getData().getHaveDoingOrder());
    }

    @Test
    public void followAndBlacklistRoundTrip() throws Exception {
        String peerId = String.valueOf(peer.userId);
        assertEquals(1, await(PWUserAndRelationInfoApi.follow(peerId)).getStatus());
        // Rel is 1 after follow and 0 after unfollow.
        assertEquals(1, await(PWUserAndRelationInfoApi.requestUserInfo(peerId)).getData().getRel());
        assertEquals(1, await(PWUserAndRelationInfoApi.unfollow(peerId)).getStatus());
        assertEquals(0, await(PWUserAndRelationInfoApi.requestUserInfo(peerId)).getData().getRel());

        // This account blocks the peer, so the peer is the first entry of its blacklist, and the
        // count drops to 0 after removal.
        BackendServer.get(UserCenterEndpoints.class).block(me, peer);
        PWBlackListInfo blacklist = await(PWUserAndRelationInfoApi.fetchBlacklist(1));
        assertEquals(peer.userId, blacklist.data.list.get(0).uid);
        BaseApiResult removed = await(PWUserAndRelationInfoApi.removeFromBlacklist(peerId));
        assertEquals(1, removed.getStatus());
        assertEquals(0, await(PWUserAndRelationInfoApi.fetchBlacklist(1)).data.count);
    }

    @Test
    public void pluginTypeComesFromMsgTypeAndExtrasType() {
        // The plugin type combines both numbers as msgtype times 1000 plus the extras type: 880
        // and 101 give 880101, and 800 and 1 give 800001; without extras the msgtype alone stands,
        // and text that is not JSON gives 0.
        assertEquals(880101, MsgTypeParser.getPluginType("{\"msgtype\":880,\"extras\":{\"type\":101}}"));
        assertEquals(800001, MsgTypeParser.getPluginTypeByMsgType("{\"extras\":{\"type\":1}}", 800));
        assertEquals(801, MsgTypeParser.getPluginType("{\"msgtype\":801,\"alert\":\"x\"}"));
        assertTrue(MsgTypeParser.getPluginType("not json") == 0);
    }
}
