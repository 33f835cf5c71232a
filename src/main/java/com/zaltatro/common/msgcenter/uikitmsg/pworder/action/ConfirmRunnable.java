/*
 * Action behind the in-progress card's button: it opens the finish-order dialog for the entity's
 * order number and hands it a ConfirmOrderRunnable to run on confirm.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;

class ConfirmRunnable implements Runnable {
    final ConfirmCompleteHandler confirmHandler;
    final UIkitChatWindowBridge bridge;
    final UikitMsgUIEntity entity;

    ConfirmRunnable(ConfirmCompleteHandler confirmHandler2, UIkitChatWindowBridge uIkitChatWindowBridge, UikitMsgUIEntity uikitMsgUIEntity) {
        this.confirmHandler = confirmHandler2;
        this.bridge = uIkitChatWindowBridge;
        this.entity = uikitMsgUIEntity;
    }

    @Override
    public void run() {
        // Passing this lets the follow-up runnable reuse the same handler, bridge and entity.
        PWOrderUtils.showFinishOrderDialog(this.bridge.getFragment().getActivity(), this.confirmHandler.host.getOrderNo2(this.entity), new ConfirmOrderRunnable(this));
    }
}
