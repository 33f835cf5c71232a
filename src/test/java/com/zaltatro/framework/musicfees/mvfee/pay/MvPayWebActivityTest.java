/*
 * Runs MvPayWebActivity with its MvPayWebFragment and plays the page script's part by calling
 * superCalled directly. The loading dialog stays up until the page reports through
 * superCalled(230, ...) and the main looper is idled. After a status-1 report through 911, closing
 * the activity broadcasts the buy_mv_success_exit action. Without any extras, the page still
 * attaches, and a pause makes the activity finish.
 */
package com.zaltatro.framework.musicfees.mvfee.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MvPayWebActivityTest {

    /**
     * The fragment is looked up in the container the host activity puts it in.
     */
    private static MvPayWebFragment page(ActivityController<MvPayWebActivity> host) {
        return (MvPayWebFragment) host.get().getSupportFragmentManager()
                .findFragmentById(com.zaltatro.common.R.id.fragment_container);
    }

    /**
     * Scans every broadcast the application has sent so far, so the result covers the whole test,
     * not just the last send.
     */
    private static boolean sent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void boughtMvIsReportedWhenThePageCloses() {
        MvPayInfoEntity info = new MvPayInfoEntity();
        info.mvId = 7;
        info.mainTitle = "晴天";
        // web_url and the pay info travel as intent extras, and the fragment reads them from
        // there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MvPayWebActivity.class)
                .putExtra("web_url", "https://vippay.example/mv/pay")
                .putExtra(MvPayWebFragment.EXTRA_KEY_MVPAYINFOENTITY, info);
        ActivityController<MvPayWebActivity> host = Robolectric.buildActivity(MvPayWebActivity.class, intent).setup();
        MvPayWebFragment page = page(host);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The reply to 899 carries the MV's main title.
        assertTrue(page.superCalled(899).contains("晴天"));
        page.superCalled(230, "{\"type\":1,\"isShow\":0}");
        // The dialog is hidden through a posted task, so it is still showing until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, page.getWebView().getVisibility());
        page.superCalled(911, "{\"status\":1}");
        host.get().finish();
        host.pause().stop().destroy();
        // The broadcast is checked only after the activity has finished and been destroyed, which
        // is when the page reports the purchase made through 911.
        assertTrue(sent("com.zaltatro.android.action.buy_mv_success_exit"));
    }

    @Test
    public void pageWithoutExtrasOpensAndCloses() {
        ActivityController<MvPayWebActivity> host = Robolectric.buildActivity(MvPayWebActivity.class).setup();
        assertTrue(page(host).isAdded());
        host.pause();
        // Idling runs the work posted during pause, which is what makes the activity finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.get().isFinishing());
        host.stop().destroy();
    }
}
