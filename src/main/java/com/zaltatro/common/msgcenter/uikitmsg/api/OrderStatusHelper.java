/*
 * Maps an integer order status and whether the viewer is the buyer to a fixed display label
 * through one switch, with no other state.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

/**
 * 订单状态文案
 */
public class OrderStatusHelper {

    /**
     * 获取订单状态显示内容
     *
     * @param status  订单状态
     * @param isBuyer 是否买家
     * @return 状态显示内容
     */
    public static String getOrderStatusText(int status, boolean isBuyer) {
        // Any status without a case, such as 4 or 98, falls through the switch and returns this
        // empty string.
        String tips = "";
        switch (status) {
            case 0:
                // Statuses 0, 1, 2, 94 and 95 show different text to the buyer and to the other
                // side; every other status shows the same text to both.
                tips = isBuyer ? "下单" : "待接单";
                break;
            case 1:
                tips = isBuyer ? "进行中" : "已接单";
                break;
            case 2:
                tips = isBuyer ? "退款申请被退回" : "拒绝退款";
                break;
            case 3:
                tips = "客服审核中";
                break;
            case 11:
                tips = "退款申请中";
                break;
            case 12:
                tips = "对方申请退款";
                break;
            case 90:
                tips = "订单已完成";
                break;
            case 91:
                tips = "退款成功";
                break;
            // Statuses 91 and 92 deliberately share one label, so callers cannot tell them apart
            // from the text alone.
            case 92:
                tips = "退款成功";
                break;
            case 93: // 订单过期
                tips = "订单已过期";
                break;
            case 94:
                tips = isBuyer ? "取消订单" : "订单已取消";
                break;
            case 95:
                tips = isBuyer ? "拒绝订单" : "订单被拒绝";
                break;
            case 96: //审核退款通过
                tips = "审核退款通过";
                break;
            case 97: //审核退款不通过
                tips = "审核退款不通过";
                break;
            case -1://本地状态
                tips = "本地闲置状态";
                break;
        }
        return tips;
    }

}
