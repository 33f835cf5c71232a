package com.zaltatro.android.app.minigame.gift.event;

/**
 * 如果控制的情况下 在webview中 disable物理返回键
 */

public class BackDisableEvent {

}
