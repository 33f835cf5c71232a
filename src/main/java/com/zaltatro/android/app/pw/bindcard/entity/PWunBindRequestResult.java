/*
 * Answer holding a status and a public message, which is read when the status is not one of the
 * known codes.
 */
package com.zaltatro.android.app.pw.bindcard.entity;

import com.zaltatro.common.base.INoProguard;

/**
 * The answer to a verification-code or unbind request: 1 done, 1002 unbind failed, 1003 wrong
 * code, else the server's message.
 */
public class PWunBindRequestResult implements INoProguard {
    private int status;
    public String msg;

    public int getStatus() {
        return status;
    }
}
