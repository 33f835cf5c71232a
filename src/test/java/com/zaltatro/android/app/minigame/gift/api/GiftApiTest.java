/*
 * Runs the gift API's RxJava calls against the backend's gift endpoints, blocking on the first
 * emission of each one: the gift list, a send, and the account balance. setUp signs in a fresh
 * account and credits it 100 under the value 5, which the send and balance calls pass again.
 */
package com.zaltatro.android.app.minigame.gift.api;

import static org.junit.Assert.assertEquals;

import com.zaltatro.android.app.minigame.gift.data.GiftListEntity;
import com.zaltatro.android.app.minigame.gift.data.SendGiftResult;
import com.zaltatro.common.useraccount.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.GiftEndpoints;

@RunWith(RobolectricTestRunner.class)
public class GiftApiTest {
    private GiftEndpoints server;
    private Account alice;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        server = BackendServer.get(GiftEndpoints.class);
        alice = BackendServer.get(AccountEndpoints.class).add("alice", "Alice");
        SignIn.as(alice);
        server.credit(alice.userId, 5, 100);
    }

    @Test
    public void sendingAGiftSpendsCoins() {
        GiftListEntity gifts = GiftApi.getGiftList().toBlocking().first();
        assertEquals(1, gifts.status);
        assertEquals(10, gifts.data.list.get(0).getPrice());

        // The expected balance of 70 is the credited 100 less three of the gift listed at price
        // 10, that is 100 − 3 × 10.
        SendGiftResult sent = GiftApi.sendGift("42", 1, 5, new String[]{"43"}, 3, 100).toBlocking().first();
        assertEquals(1, sent.status);
        assertEquals(70, sent.data.coin_balance);
        // The balance is read again through a separate call, so the spend must be recorded on the
        // backend and not only returned in the send result; the audience "43" must be stored as
        // passed.
        assertEquals(70, GiftApi.getUserAccount(5, String.valueOf(alice.userId)).toBlocking().first().data.coin_balance);
        assertEquals("43", server.sent().get(0).audiences.get(0));
    }
}
