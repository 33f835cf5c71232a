package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.msgcenter.MsgCenterManager;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListener;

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
            if (msgs != null && msgs.length > 0) {
                callback.onMessages(msgs);
            }
            return 0;
        }
    };

    public MsgPusher(MsgCallback callback) {
        this.callback = callback;
    }

    public void start() {
        MsgCenterManager.addListener("TAG_ALL", listener);
    }

    public void stop() {
        MsgCenterManager.removeListener("TAG_ALL", listener);
    }
}
