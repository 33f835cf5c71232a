package com.zaltatro.android.app.minigame.gift.event;

/**
 * The recharge (coin purchase) is over: the recharge screen closes.
 */
public class PayFinishEvent {
}
