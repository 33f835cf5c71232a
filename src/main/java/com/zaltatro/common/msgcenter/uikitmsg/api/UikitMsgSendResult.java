/*
 * A stand-alone Gson result rather than a BaseApiResult, so it has its own status and error and no
 * error_code or server_time.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

/**
 * Answer of the message host to a push: status 1 with the stored message's id and time, or an
 * error text.
 */
public class UikitMsgSendResult implements NoProguard {
    private int status;
    private String error;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements NoProguard {
        /**
         * The id arrives as a string here, while MsgEntity keeps msgid as a long.
         */
        private String msgid;
        private long addtime;

        public String getMsgid() {
            return msgid;
        }

        public long getAddtime() {
            return addtime;
        }
    }
}
