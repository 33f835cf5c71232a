/*
 * Draws the status bar for state 1, an order in progress: the menu button opens the refund menu,
 * and the card's button starts the finish-order confirmation.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;

class ConfirmCompleteHandler extends StateHandler {
    final PWOrderStatusHandler host;

    ConfirmCompleteHandler(PWOrderStatusHandler pWOrderHandler) {
        this.host = pWOrderHandler;
    }

    public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
        this.host.plugin.setMenuBtnClick(new ConfirmMenuClickListener(this, bridge, entity));
        // true is passed here as in every state that also installs a menu-button listener.
        this.host.showCard("确认完成", "订单进行中", "祝您游戏愉快", new ConfirmRunnable(this, bridge, entity), true, bridge);
    }
}
