/*
 * Defines the contract every chat message plugin follows: initChatUIData turns a message entity
 * into UI data, getHolderType picks a style code for that entity, and getHolder builds the view
 * holder for that code. updateView and destroy do nothing unless a subclass overrides them.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;

public abstract class BasePlugin implements INoProguard {
    protected UIkitChatWindowBridge bridge;

    public BasePlugin(UIkitChatWindowBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * 初始化UI数据
     */
    public abstract void initChatUIData(UikitMsgUIEntity msgEntity, boolean firstLoad);

    public void updateView(UikitMsgUIEntity uiEntity) {

    }

    /**
     * 返回当前holder的样式类型
     */
    public abstract int getHolderType(UikitMsgUIEntity uiEntity);

    public abstract ChatViewHolder getHolder(int holderType);

    public void destroy() {

    }
}
