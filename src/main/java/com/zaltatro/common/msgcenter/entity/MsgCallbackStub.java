package com.zaltatro.common.msgcenter.entity;

import android.os.RemoteException;

/**
 * Receives the messages of the tag it is registered for (see MsgCallbackRegistry).
 */
public abstract class MsgCallbackStub {

    /**
     * isOffline is true for messages that arrived while the app was away.
     */
    public abstract int onMsgReceived(MsgEntity[] msgs, boolean isOffline, int from) throws RemoteException;
}
