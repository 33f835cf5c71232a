/*
 * Base class for the playmate answers: Gson fills these four fields by their snake-case names, and
 * subclasses add their own data field.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api.result;

import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

/**
 * Common part of the playmate service answers: status 1 is success, server_time in seconds.
 */
public class BaseApiResult implements NoProguard {
    private int status;
    private int error_code;
    private String error;
    private long server_time;

    public int getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError() {
        return error;
    }

    public long getServer_time() {
        return server_time;
    }
}
