/*
 * Sends the same registration as its parent to a different endpoint, always with the sandbox flag
 * off.
 */
package com.zaltatro.common.push.protocol;

/**
 * Binds a vivo push registration id of this install to a user on the app server (user 0 unbinds
 * it). Blocking: run it off the main thread.
 */
public class VivoRegisterRequest extends PushRegisterRequest {

    public VivoRegisterRequest(String clientId, long kugouId, String regId) {
        super(clientId, kugouId, regId, false);
    }

    @Override
    protected String getUrl() {
        return "https://api.example/v1/push/vivo/register";
    }
}
