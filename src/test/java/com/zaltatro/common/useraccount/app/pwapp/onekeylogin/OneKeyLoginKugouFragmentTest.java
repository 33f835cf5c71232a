/*
 * Drives the one-key login screen against the in-process backend, for an account that already has
 * a phone number. One test shows that the agreement box must be ticked before anything happens.
 * One shows that a name mismatch answered by the quick-login app ends with a toast and no loading
 * dialog. One shows that a successful login fills EnvironmentUtils and the account cache.
 */
package com.zaltatro.common.useraccount.app.pwapp.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltatro.android.useraccount.event.LoginSuccessEvent;
import com.zaltatro.common.R;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.userinfo.cache.UserAccountCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import de.greenrobot.event.EventBus;
import musicapp.QuickLoginApp;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginKugouFragmentTest {
    private Account alice;

    @Before
    public void setUp() {
        BackendServer.reset();
        alice = BackendServer.get(AccountEndpoints.class).add("alice", "Alice");
        alice.phone = "13800000000";
    }

    @Test
    public void oneKeyLoginIsRefusedWithoutTheAgreementBox() throws Exception {
        ActivityController<KgUserLoginAndRegActivity> login = SignIn.open(alice);
        // The screen labels the held account with its nick name "Alice", not its user name
        // "alice".
        assertEquals("Alice", ((TextView) login.get().findViewById(R.id.kq_onekey_user_name)).getText().toString());

        login.get().findViewById(R.id.kq_onekey_login).performClick();
        // The click's work is posted to the main looper, so it must be idled before the toast can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(login.get().getString(R.string.login_enable_kugou_copyright), ShadowToast.getTextOfLatestToast());
        // With the box unticked, no activity is started and the user stays logged out, so the
        // refusal happens before any request leaves the screen.
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        assertFalse(EnvironmentUtils.isLogin());
    }

    @Test
    public void refusedOneKeyLoginHidesTheLoading() throws Exception {
        ActivityController<KgUserLoginAndRegActivity> login = SignIn.open(alice);
        alice.name = "alice2020"; // renamed on the server; the main music app still holds "alice"
        ((CheckBox) login.get().findViewById(R.id.kg_login_agreement_check)).setChecked(true);
        login.get().findViewById(R.id.kq_onekey_login).performClick();
        // The screen's outgoing quick-login request is taken, answered by QuickLoginApp, and
        // delivered back through newIntent, the same path an external app's reply takes.
        login.newIntent(QuickLoginApp.answer(SignIn.awaitQuickLoginRequest(login.get())));

        // waitFor polls, because the refusal arrives off the main thread.
        SignIn.waitFor(() -> ShadowToast.showedToast("用户名错误"));
        // The loading goes away once this screen handles the refusal (a screen left open by another case may answer first).
        SignIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Taking the screen through pause, stop and destroy closes it, so it is not left open to
        // answer requests in the next case.
        login.pause().stop().destroy();
    }

    /** Holds the login's worker at its success event until the login screen has begun to close. */
    public static class HoldUntilClosing {
        final KgUserLoginAndRegActivity screen;

        HoldUntilClosing(KgUserLoginAndRegActivity screen) {
            this.screen = screen;
        }

        public void onEvent(LoginSuccessEvent event) throws InterruptedException {
            // The wait is at most 200 × 50 ms = 10 s. If the screen never starts finishing, the
            // loop just ends and the event carries on.
            for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void oneKeyLoginWithTheBoxSignsTheHeldAccountIn() throws Exception {
        ActivityController<KgUserLoginAndRegActivity> login = SignIn.open(alice);
        // Registration happens before the login starts, so the first LoginSuccessEvent posted
        // already finds this holder waiting.
        EventBus.getDefault().register(new HoldUntilClosing(login.get()));
        SignIn.oneKeyLogin(login);

        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(alice.userId, EnvironmentUtils.getUserId());
        assertEquals(alice.token, EnvironmentUtils.getToken());
        // The user name is the lowercase "alice" held by the server account, while the nick name
        // keeps its capital.
        assertEquals("alice", EnvironmentUtils.getUserName());
        assertEquals("Alice", EnvironmentUtils.getNickName());
        assertFalse(EnvironmentUtils.isVip());
        // The cached account list stores the user name, and the new login comes first.
        assertEquals("alice", UserAccountCache.getInstance().getAccountList().get(0));
    }
}
