/*
 * Callback that receives either the login result or an error code, message and data.
 */
package com.zaltatro.common.useraccount.app.pwapp;

public interface LoginListener {
    void onSuccess(LoginSuccess data);

    void onError(int errCode, String errMsg, String data);
}
