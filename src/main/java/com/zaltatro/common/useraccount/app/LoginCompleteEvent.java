package com.zaltatro.common.useraccount.app;

/**
 * Posted on EventBus after a login from the first-start screen, or with the partner id that the
 * login screen was opened for.
 */
public class LoginCompleteEvent {
    public static final String ARGUMENT_KEY = "partnerid";

    public int partnerId;

    public LoginCompleteEvent() {
    }

    public LoginCompleteEvent(int partnerId) {
        this.partnerId = partnerId;
    }
}
