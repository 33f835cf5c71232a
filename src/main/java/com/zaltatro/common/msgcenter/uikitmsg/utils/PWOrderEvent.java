package com.zaltatro.common.msgcenter.uikitmsg.utils;

/**
 * 携带订单 id 的事件
 */
public class PWOrderEvent {
    public long pwOrderId;
}
