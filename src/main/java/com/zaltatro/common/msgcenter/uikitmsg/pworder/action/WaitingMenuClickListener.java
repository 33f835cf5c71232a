/*
 * Listens on the menu button in the waiting state: it logs the click and opens the cancel menu at
 * the tapped view. It holds the activity and order captured when the waiting card was drawn, which
 * WaitingMenuItemClickListener and WaitingOrderRefreshRunnable later read through back-references.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;

class WaitingMenuClickListener implements View.OnClickListener {
    final WaitingCountdownHandler countdownHandler;
    final FragmentActivity activity;
    final PWOrderInfo orderInfo;

    WaitingMenuClickListener(WaitingCountdownHandler countdownHandler2, FragmentActivity fragmentActivity, PWOrderInfo pWOrderInfo) {
        this.countdownHandler = countdownHandler2;
        this.activity = fragmentActivity;
        this.orderInfo = pWOrderInfo;
    }

    public void showMenu(View anchor) {
        PWOrderUtils.showCancelMenu(anchor, this.activity, new WaitingMenuItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        try {
            // Any error from tracking is dropped so the menu still opens.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        showMenu(v);
    }
}
