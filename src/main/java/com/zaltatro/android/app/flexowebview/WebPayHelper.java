/*
 * Starts a WeChat Pay payment for the order string and reacts to its result callback. Every result
 * code is broadcast first, so listeners also hear failures and cancels. Only ERR_OK then sends the
 * finish broadcast and posts PayFinishEvent on the default EventBus.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Intent;

import com.zaltatro.android.app.minigame.gift.event.PayFinishEvent;
import com.zaltatro.common.broadcast.BroadcastHelper;

import de.greenrobot.event.EventBus;

import wxpay.WeChatPay;

/**
 * A payment that a web page asks for, made with WeChat Pay: its result is broadcast
 * (ACTION_WXPAY_RESULT with "errCode"); a paid order also ends the payment (user_pay_finished, and
 * the recharge screen closes).
 */
public class WebPayHelper {
    public static final String ACTION_WXPAY_RESULT = "com.zaltatro.android.action.wxpay.result";

    public static void payByWeChat(String order) {
        WeChatPay.pay(order, new WeChatPay.Callback() {
            @Override
            public void onResp(int errCode) {
                BroadcastHelper.sendBroadcast(new Intent(ACTION_WXPAY_RESULT).putExtra("errCode", errCode));
                // For a paid order, the errCode broadcast always goes out before the finish
                // broadcast and the event.
                if (errCode == WeChatPay.ERR_OK) {
                    BroadcastHelper.sendBroadcast(new Intent("com.zaltatro.android.action.user_pay_finished"));
                    EventBus.getDefault().post(new PayFinishEvent());
                }
            }
        });
    }
}
