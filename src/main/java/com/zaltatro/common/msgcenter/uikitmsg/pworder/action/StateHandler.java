/*
 * Base for a single order-state handler: the machine calls handle with the state it is leaving,
 * after first calling onEnter on the outgoing handler.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;

public abstract class StateHandler {

    /* 离开该 State 时调用 */
    public void onEnter(){}

    public abstract void handle(int lastState, UikitMsgUIEntity entity, UIkitChatWindowBridge fragmentBridge);
}
