/*
 * Reacts to the cancel menu item by opening the bottom cancel dialog for the captured order
 * number, with a refresh to run afterwards.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import android.view.MenuItem;

import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.widget.TitleQuickActionWindow;

class WaitingMenuItemClickListener implements TitleQuickActionWindow.TitleMenuItemClickListener {
    final WaitingMenuClickListener menuClickListener;

    WaitingMenuItemClickListener(WaitingMenuClickListener waitingMenuClickListener) {
        this.menuClickListener = waitingMenuClickListener;
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        // Uses the activity stored when the card was drawn, not one looked up again from the
        // bridge.
        PWOrderUtils.showCancelBottomDialog(this.menuClickListener.activity, this.menuClickListener.orderInfo.getOrderNo(), new WaitingOrderRefreshRunnable(this));
    }
}
