package com.zaltatro.common.useraccount.app.pwapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.common.useraccount.protocol.UnbindPhoneRequest;
import com.zaltatro.common.utils.HashUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
    private AccountEndpoints accounts;

    @Before
    public void setUp() {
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

        assertEquals(0, new LoginApi().login(alice.userId, params, "1005").status);
    }

    @Test
    public void unsignedAndWrongTokenRequestsAreRefusedAndOtherHostsUnreachable() throws Exception {
        Account alice = accounts.add("alice", "Alice");
        Account bob = accounts.add("bob", "Bob");
        alice.phone = bob.phone = "13800000000";
        SignIn.as(alice);

        alice.token = "signed-in-elsewhere";
        assertNull(new UnbindPhoneRequest().request(1, "13800000000", "", HashUtil.hash(bob.userId)));
        assertEquals("13800000000", bob.phone);

        String unsigned = "https://user.api.example/v1/unbind/phone?kugouid=" + EnvironmentUtils.getUserId()
                + "&clienttoken=" + EnvironmentUtils.getClientToken();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"phone\":\"13800000000\"}");
        assertEquals(403, new OkHttpClient().newCall(new Request.Builder().url(unsigned).post(body).build()).execute().code());

        try {
            new OkHttpClient().newCall(new Request.Builder().url("https://m.suning.com/").build()).execute();
            fail("reached a host that the stand-in does not serve");
        } catch (IOException expected) {
            // the stand-in refuses to tunnel to it
        }
    }
}
