/*
 * One tick of the waiting countdown, run by the host's time clock that WaitingCountdownHandler
 * starts. It shares minusTime with that handler, lowers it by one on each run, and redraws the
 * waiting card with the newly formatted remainder. When the count reaches its end, it also stops
 * the clock and asks the plugin to reload the order.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import android.util.Pair;

import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;

class CountdownTickRunnable implements Runnable {
    final WaitingCountdownHandler countdownHandler;
    final PWOrderInfo orderInfo;
    final String hintText;
    final UIkitChatWindowBridge bridge;

    CountdownTickRunnable(WaitingCountdownHandler countdownHandler2, PWOrderInfo pWOrderInfo, String str, UIkitChatWindowBridge uIkitChatWindowBridge) {
        this.countdownHandler = countdownHandler2;
        this.orderInfo = pWOrderInfo;
        this.hintText = str;
        this.bridge = uIkitChatWindowBridge;
    }

    @Override
    public void run() {
        // Countdown is over: stop ticking and refresh the order state.
        if (this.countdownHandler.minusTime <= 1) {
            this.countdownHandler.host.stopTimeClock();
            // This is the only caller in these files that passes true.
            this.countdownHandler.host.plugin.requestSingleOrderInfo(this.orderInfo.getPeiwanUserId(), this.orderInfo.getOrderNo(), true);
        }
        // The decrement and redraw still run on the final tick. Starting from 3, the ticks show 2,
        // then 1; the third tick stops the clock, requests the order and shows 0.
        this.countdownHandler.minusTime--;
        Pair pair = PWOrderUtils.formatDuration(this.countdownHandler.minusTime);
        // Only the text half of the pair is used on ticks; its boolean half matters only when the
        // countdown starts.
        this.countdownHandler.host.showCard("等待中", this.countdownHandler.host.buildWaitingText((String) pair.second), this.hintText, null, true, this.bridge);
    }
}
