/*
 * Base for chat card factories: it holds the chat window bridge, and both creation methods return
 * null unless a subclass overrides them.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

import android.view.View;

import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;

/**
 * 通用IM消息卡片抽象类
 */
public abstract class ChatViewFactory {
    protected UIkitChatWindowBridge bridge;

    public ChatViewFactory(UIkitChatWindowBridge bridge) {
        this.bridge = bridge;
    }

    public ChatViewHolder createViewHolder() {
        return null;
    }

    public View createView() {
        return null;
    }

}
