/*
 * Runs when the user confirms the finish-order dialog. It asks the plugin to reload this one order
 * and logs the confirm-finish click, tagged with the fragment's source path.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

class ConfirmOrderRunnable implements Runnable {
    final ConfirmRunnable confirmRunnable;

    ConfirmOrderRunnable(ConfirmRunnable confirmRunnable2) {
        this.confirmRunnable = confirmRunnable2;
    }

    @Override
    public void run() {
        PWOrderInfo orderInfo = this.confirmRunnable.confirmHandler.host.getOrderInfo(this.confirmRunnable.entity);
        // If the entity has no order info, nothing is requested or tracked.
        if (orderInfo != null) {
            // false is what every user-driven refresh in these files passes; only the countdown's
            // expiry passes true.
            this.confirmRunnable.confirmHandler.host.plugin.requestSingleOrderInfo(orderInfo.getPeiwanUserId(), orderInfo.getOrderNo(), false);
            StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.CONFIRM_FINISH_CLICK).setFo(this.confirmRunnable.bridge.getFragment().getSourcePath()).setSvar1("订单进行中"));
        }
    }
}
