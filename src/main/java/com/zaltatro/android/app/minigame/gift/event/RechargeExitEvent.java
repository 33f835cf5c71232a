package com.zaltatro.android.app.minigame.gift.event;

/**
 * The recharge screen closed; pages that show the coin balance read it again.
 */
public class RechargeExitEvent {
}
