/*
 * Subscribes one fixed listener to the message client under "TAG_ALL" and forwards each non-empty
 * batch.
 */
package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListener;
import com.zaltatro.framework.service.ipc.message.MessageClient;

/**
 * Hands every new message of the message centre to its callback, from start to stop.
 */
public class MsgPusher {

    public interface MsgCallback {
        void onMessages(MsgEntity[] list);
    }

    private final MsgCallback callback;
    private final MsgListener listener = new MsgListener() {
        @Override
        public int onNewMsgs(MsgEntity[] msgs, boolean isNew, int opType) {
            // Null or empty batches are dropped, so onMessages always gets at least one entry.
            if (msgs != null && msgs.length > 0) {
                callback.onMessages(msgs);
            }
            // Always returns 0, whatever the batch.
            return 0;
        }
    };

    public MsgPusher(MsgCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // The listener is a field, so stop unsubscribes the very instance that start subscribed.
        MessageClient.subscribeMsg("TAG_ALL", listener);
    }

    public void stop() {
        MessageClient.unsubscribeMsg("TAG_ALL", listener);
    }
}
