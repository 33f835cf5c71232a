/*
 * Handles state 0, an order waiting to be accepted. It takes the time left as the order's start
 * time minus the server time and shows the waiting card with that remainder formatted. It then
 * installs the cancel menu and, when the formatter's flag is true, starts the host's time clock
 * with a CountdownTickRunnable. That runnable counts minusTime down.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.PWOrderPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;

class WaitingCountdownHandler extends StateHandler {
    /**
     * Time left, reset on each handle call and lowered by one on each CountdownTickRunnable tick.
     */
    long minusTime;
    final PWOrderStatusHandler host;

    WaitingCountdownHandler(PWOrderStatusHandler pWOrderHandler) {
        this.host = pWOrderHandler;
    }

    public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
        PWOrderPlugin.PWOrderEntity pwOrderEntity = entity.getUiData(PWOrderPlugin.PWOrderEntity.class);
        // Without the order entity or its order info, nothing is drawn, no menu is set and no
        // clock starts.
        if (pwOrderEntity != null && pwOrderEntity.getOrderInfo() != null) {
            final PWOrderInfo
                    order = pwOrderEntity.getOrderInfo();
            // Example: a start time of 1000 and a server time of 940 give a minusTime of 60.
            this.minusTime = order.getStartTime() - pwOrderEntity.getServerTime();
            Pair<Boolean, String> info = PWOrderUtils.formatDuration(this.minusTime);
            final String hintText = "大神会尽快接单，请稍等";
            this.host.showCard("等待中", this.host.buildWaitingText(info.second), hintText, null, true, bridge);
            final FragmentActivity activity = bridge.getFragment().getActivity();
            this.host.plugin.setMenuBtnClick(new WaitingMenuClickListener(this, activity, order));
            // The clock starts only when the first half of the pair is true; otherwise the card
            // stays as drawn.
            if (info.first.booleanValue()) {
                this.host.startTimeClock(new CountdownTickRunnable(this, order, hintText, bridge));
            }
        }
    }

    @Override
    public void onEnter() {
        // Stops any clock still running, so ticks from an earlier countdown cannot keep redrawing
        // the card.
        this.host.stopTimeClock();
    }
}
