/*
 * Hook for a chat screen: each method gets the view type and the window bridge and returns the row
 * holder to use.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model.base;

import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;

/**
 * Lets a chat screen supply its own text and voice rows; null keeps the default row.
 */
public interface BottomBar {

    ChatViewHolder createTextViewHolder(int viewType, UIkitChatWindowBridge bridge);

    ChatViewHolder createVoiceViewHolder(int viewType, UIkitChatWindowBridge bridge);
}
