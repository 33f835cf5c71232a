package com.zaltatro.common.msgcenter.entity;

/**
 * A page's subscription to the message centre's new messages (see MessageClient.subscribeMsg).
 */
public abstract class MsgListener extends MsgCallback.Stub {
}
