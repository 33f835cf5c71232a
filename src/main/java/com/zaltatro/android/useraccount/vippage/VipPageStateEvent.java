package com.zaltatro.android.useraccount.vippage;

/**
 * Posted when a VIP page's state changed.
 */
public class VipPageStateEvent {
}
