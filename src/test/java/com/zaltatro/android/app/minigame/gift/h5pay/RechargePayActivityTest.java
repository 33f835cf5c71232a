/*
 * Starts the recharge activity with a "game" source, takes the web fragment from its start page,
 * and drives payment through the page's bridge with the WXPAY code. WeChatPay decides whether the
 * next payment counts as paid. By default it does not, and the activity restarts itself and stays
 * open. After setNextPaid(true), the same call finishes the activity.
 */
package com.zaltatro.android.app.minigame.gift.h5pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KugouTingWebLogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import wxpay.WeChatPay;

@RunWith(RobolectricTestRunner.class)
public class RechargePayActivityTest {
    private RechargePayActivity activity;
    private KGFelxoWebFragment page;

    @Before
    public void setUp() {
        BackendServer.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargePayActivity.class).putExtra("source", "game");
        activity = Robolectric.buildActivity(RechargePayActivity.class, intent).setup().get();
        // Idling lets the activity attach its start page before the fragment list is read; the
        // start page is expected at index 0.
        shadowOf(Looper.getMainLooper()).idle();
        RechargePayActivity.RechargeStartPage start = (RechargePayActivity.RechargeStartPage)
                activity.getSupportFragmentManager().getFragments().get(0);
        page = start.getWebFragment();
    }

    private void pay() {
        // page.new creates an inner bridge object bound to this page, the same type the page
        // exposes to JavaScript; idling afterwards lets the payment result be handled before
        // anything is asserted.
        page.new JavaWebExternal().superCall(KugouTingWebLogic.CODE_WXPAY, "{\"order\":\"o1\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rechargePageLoadsThePackagePage() {
        // The source extra from the intent must appear in the page address as a query parameter.
        assertTrue(page.getWebUrl().startsWith("https://miniapp.example/pkg/92/recharge.html?source=game"));
    }

    @Test
    public void paymentStaysUnpaidUnlessTheTestPaysAndThenTheScreenCloses() {
        pay();
        // An unpaid attempt still starts RechargePayActivity again but leaves the current instance
        // running.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        WeChatPay.setNextPaid(true);
        pay();
        assertTrue(activity.isFinishing());
    }
}
