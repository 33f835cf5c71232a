/*
 * Checks that a quick-login code from the backend can be exchanged through LoginApi for the
 * account's own user id and token exactly once. The backend is reached through static calls, so
 * each test starts from a reset server and gets its account endpoints afresh.
 */
package com.zaltatro.common.useraccount.app.pwapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
    private AccountEndpoints accounts;

    @Before
    public void setUp() {
        // The reset must come before the endpoints are fetched, so that accounts added by earlier
        // tests are not seen here.
        BackendServer.reset();
        accounts = BackendServer.get(AccountEndpoints.class);
    }

    @Test
    public void quickLoginCodeComesBackAsTheHeldAccountsTokenOnce() {
        Account alice = accounts.add("alice", "Alice");
        String params = "{\"code\":\"" + accounts.quickLoginCode(alice) + "\"}";

        LoginApi.LoginResponse response = new LoginApi().login(alice.userId, params, "1005");
        assertEquals(1, response.status);
        assertEquals(alice.userId, response.userId);
        assertNotNull(alice.token);
        assertEquals(alice.token, response.token);

        // The same params are sent again with the same code. A status of 0 on this second call
        // shows the code is used up after its first successful login.
        assertEquals(0, new LoginApi().login(alice.userId, params, "1005").status);
    }
}
