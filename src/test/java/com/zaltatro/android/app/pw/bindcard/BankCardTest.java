/*
 * Robolectric tests of the bank-card pages, run against an in-process fake backend. Each test
 * starts from a reset backend, a fresh signed-in account and a newly set up MediaActivity. The
 * helpers open pages and click views, then drain the main looper, so posted work has run before
 * any assertion reads the screen. bindCard fills the bind form step by step, through the bank list
 * page, the address picker dialog and the branch list page, and then presses bind. The tests check
 * the backend's stored card, the latest toast and dialog, and which page is current.
 */
package com.zaltatro.android.app.pw.bindcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankCardInfoResult;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.ktv.utils.click.ClickChecker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.PwEndpoints;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    private Account user;
    private PwEndpoints server;
    private MediaActivity media;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        user = BackendServer.get(AccountEndpoints.class).add("bob", "Bob");
        user.phone = "13800000000";
        server = BackendServer.get(PwEndpoints.class);
        SignIn.as(user);
        // the double-click guard's last click belongs to an earlier test's clock
        Field lastClick = ClickChecker.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Passing null as the target works only because the field is static; zeroing it keeps this
        // test's first click from counting as a repeat.
        lastClick.setLong(null, 0);
        media = Robolectric.buildActivity(MediaActivity.class).setup().get();
    }

    private AbsFrameworkFragment open(Class<? extends AbsFrameworkFragment> page, Bundle args) {
        media.startFragment(page, args);
        // Running the queued main-thread work lets the fragment transaction finish, so
        // getCurrentFragment returns the new page.
        shadowOf(Looper.getMainLooper()).idle();
        return media.getCurrentFragment();
    }

    private View view(int id) {
        return media.getCurrentFragment().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the current page's list to load and taps the row with this text. */
    private void pickRow(String text) throws Exception {
        ListView list = (ListView) view(R.id.ktv_bank_list);
        // Polls until the adapter is set and holds more than one row.
        SignIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter rather than read from the screen, so only
            // rows that are themselves TextViews can match.
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                // The row index serves as both the position and the id of the click.
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private void bindCard(String number) throws Exception {
        Bundle args = new Bundle();
        args.putString("Key_CardName", "Bob");
        open(PWWithdrawBindBankFragment.class, args);
        assertEquals("Bob", ((TextView) view(R.id.ktv_bank_user_name)).getText().toString());
        ((EditText) view(R.id.ktv_bank_card_num_input)).setText(number);

        click(R.id.ktv_bank_select_enter);
        assertTrue(media.getCurrentFragment() instanceof PWBankListFragment);
        pickRow("建设银行");
        assertEquals("建设银行", ((TextView) view(R.id.ktv_bank_name_input)).getText().toString());
        // The branch entry stays hidden until a city is picked, and the bind button stays disabled
        // until a branch is chosen, which the later asserts check.
        assertEquals(View.GONE, view(R.id.ktv_bank_branch_enter).getVisibility());

        click(R.id.ktv_bank_address_enter);
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(2)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String city = ((TextView) view(R.id.ktv_bank_address_input)).getText().toString();
        assertFalse(city.isEmpty());
        assertEquals(View.VISIBLE, view(R.id.ktv_bank_branch_enter).getVisibility());
        assertFalse(view(R.id.ktv_binding_bank_btn).isEnabled());

        click(R.id.ktv_bank_branch_enter);
        assertTrue(media.getCurrentFragment() instanceof PWBankSelectBranchFragment);
        // The branch row's text embeds the city: an address with the one checked prefix maps to a
        // fixed name, and any other address drops its first three characters, so "ABCdef" gives
        // "def".
        String cityName = city.startsWith("北京") ? "北京市" : city.substring(3);
        pickRow("建设银行" + cityName + "城西支行");
        assertTrue(view(R.id.ktv_binding_bank_btn).isEnabled());
        click(R.id.ktv_binding_bank_btn);
    }

    @Test
    public void bindThenUnbindWithSmsCode() throws Exception {
        bindCard("6222020200112233");
        Field form = PWWithdrawBindBankFragment.class.getDeclaredField("bindPresenter");
        form.setAccessible(true);
        // The presenter is read through reflection while the form is still current, so that after
        // the page closes the test can check it has left the EventBus.
        Object controller = form.get(media.getCurrentFragment());
        SignIn.waitFor(() -> "银行卡绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject card = server.card(user.userId);
        assertEquals("6222020200112233", card.getString("bankCard"));
        assertEquals("建设银行", card.getString("bankName"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Advancing the main looper by one second lets delayed work run before the current page is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(media.getCurrentFragment() instanceof PWWithdrawBindBankFragment);
        assertFalse(EventBus.getDefault().isRegistered(controller));

        PWBankCardInfoResult.Data info = new PWBankCardInfoResult.Data();
        info.idCardNickname = "Bob";
        info.bankCardId = card.getString("bankCard");
        info.bankName = card.getString("bankName");
        info.branchBankName = card.getString("branchBankName");
        info.mobileNum = "138****0000";
        Bundle args = new Bundle();
        args.putString("KEY_CARD_INFO", new Gson().toJson(info));
        open(PWunBindBankFragment.class, args);
        assertEquals(info.branchBankName, ((TextView) view(R.id.bank_address_arrow)).getText().toString());
        click(R.id.unbinding_bank_btn);
        assertEquals(View.VISIBLE, view(R.id.pw_withdraw_un_bind_bank_input_code).getVisibility());
        SignIn.waitFor(() -> server.smsCode(user.userId) != null);
        String code = server.smsCode(user.userId);

        ((EditText) view(R.id.phone_verify_code_input)).setText(code.equals("111111") ? "222222" : "111111");
        click(R.id.next_btn);
        SignIn.waitFor(() -> "验证码失败".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the card bound.
        assertNotNull(server.card(user.userId));

        ((EditText) view(R.id.phone_verify_code_input)).setText(code);
        click(R.id.next_btn);
        SignIn.waitFor(() -> view(R.id.pw_withdraw_un_bind_bank_succ).getVisibility() == View.VISIBLE);
        assertNull(server.card(user.userId));
    }

    @Test
    public void bindRefusedByServerClosesLoadingAndKeepsForm() throws Exception {
        // Setting this token before binding makes the server refuse the request, which the toast
        // and the empty card then show.
        user.token = "expired";
        bindCard("6222020200112233");
        SignIn.waitFor(() -> "银行卡绑定失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(media.getCurrentFragment() instanceof PWWithdrawBindBankFragment);
        assertNull(server.card(user.userId));
    }
}
