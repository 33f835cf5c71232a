/*
 * Runs from the cancel dialog and asks the plugin to reload the waiting order, reaching the host
 * and the order through the listener chain; it passes false like the other user-triggered
 * refreshes.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

class WaitingOrderRefreshRunnable implements Runnable {
    final WaitingMenuItemClickListener menuItemClickListener;

    WaitingOrderRefreshRunnable(WaitingMenuItemClickListener waitingMenuItemClickListener) {
        this.menuItemClickListener = waitingMenuItemClickListener;
    }

    @Override
    public void run() {
        this.menuItemClickListener.menuClickListener.countdownHandler.host.plugin.requestSingleOrderInfo(this.menuItemClickListener.menuClickListener.orderInfo.getPeiwanUserId(), this.menuItemClickListener.menuClickListener.orderInfo.getOrderNo(), false);
    }
}
