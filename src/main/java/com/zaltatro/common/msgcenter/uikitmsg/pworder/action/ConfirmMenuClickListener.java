/*
 * Listens on the status bar's menu button while an order is in progress. It logs the click and
 * pops a menu at the tapped view. ConfirmMenuItemClickListener handles the chosen item and reads
 * this listener's fields through its back-reference.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;

class ConfirmMenuClickListener implements View.OnClickListener {
    final ConfirmCompleteHandler confirmHandler;
    final UIkitChatWindowBridge bridge;
    final UikitMsgUIEntity entity;

    ConfirmMenuClickListener(ConfirmCompleteHandler confirmHandler2, UIkitChatWindowBridge uIkitChatWindowBridge, UikitMsgUIEntity uikitMsgUIEntity) {
        this.confirmHandler = confirmHandler2;
        this.bridge = uIkitChatWindowBridge;
        this.entity = uikitMsgUIEntity;
    }

    public void showMenu(View anchor) {
        // The menu is attached to the activity that hosts the chat fragment, looked up again on
        // each click.
        PWOrderUtils.showRefundMenu(anchor, this.bridge.getFragment().getActivity(), new ConfirmMenuItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Any error from tracking is dropped, so a failing collector never keeps the menu from
        // opening.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        showMenu(v);
    }
}
