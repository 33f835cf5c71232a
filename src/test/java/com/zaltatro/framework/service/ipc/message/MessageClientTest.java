/*
 * Tests the message client across the IPC registry. A listener subscribed to "tchat" receives a
 * saved message whose tag is "tchat:7" but not one tagged "fans". The same message can then be
 * listed and removed once for the current user, and after unsubscribing, nothing more arrives.
 * PlaybackTestEnv supplies the service side and is started and stopped around each test.
 */
package com.zaltatro.framework.service.ipc.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.entity.MsgListener;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;
import com.zaltatro.framework.service.util.PlaybackTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessageClientTest {
    private final PlaybackTestEnv env = new PlaybackTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static MsgEntity msg(String tag, String text) {
        MsgEntity msg = new MsgEntity();
        msg.tag = tag;
        // Every test message uses uid 42.
        msg.uid = 42;
        msg.message = text;
        return msg;
    }

    @Test
    public void aSubscribedMessageArrivesAndComesBackFromTheList() throws Exception {
        List<MsgEntity> received = new ArrayList<>();
        MsgListener listener = new MsgListener() {
            @Override
            public int onNewMsgs(MsgEntity[] msgs, boolean isNew, int opType) {
                received.addAll(java.util.Arrays.asList(msgs));
                return 0;
            }
        };
        MessageClient.subscribeMsg("tchat", listener);
        CountDownLatch subscribed = new CountDownLatch(1);
        // A countDown is queued behind the subscription on the registry's async runner, so when it
        // fires the subscription has been handled. The await result is not checked, so after 5 s
        // the test goes on anyway.
        IpcRegistry.runAsync(subscribed::countDown);
        subscribed.await(5, TimeUnit.SECONDS);

        MsgManager service = MsgManager.Stub.asInterface(IpcRegistry.getService(MsgCenterManager.KEY));
        service.saveMsg(msg("tchat:7", "hello"));
        service.saveMsg(msg("fans", "not for this page"));
        // The checks follow saveMsg directly, so delivery to the listener has finished before
        // saveMsg returns.
        assertEquals(1, received.size());
        assertEquals("hello", received.get(0).message);

        long user = EnvironmentUtils.getUserId();
        // Lists up to 20 "tchat" messages starting at 0 for the current environment user.
        MsgListEntity list = MessageClient.getMsgList(user, "tchat", 0, 20, false);
        assertEquals(1, list.msgs.size());
        assertEquals("hello", list.msgs.get(0).message);
        assertTrue(MessageClient.hasMsg(user));

        long id = list.msgs.get(0).msgid;
        assertTrue(MessageClient.removeMsg(user, "tchat", id));
        // A second removal of the same id answers false, and the list is then empty.
        assertFalse(MessageClient.removeMsg(user, "tchat", id));
        assertEquals(0, MessageClient.getMsgList(user, "tchat", 0, 20, false).msgs.size());

        MessageClient.unsubscribeMsg("tchat", listener);
        service.saveMsg(msg("tchat:7", "after"));
        // The count stays at 1 after unsubscribing, so "after" was never delivered.
        assertEquals(1, received.size());
    }
}
