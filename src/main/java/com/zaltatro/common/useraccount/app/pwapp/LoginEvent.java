/*
 * Carries the token, user id and name on the EventBus after a successful login.
 */
package com.zaltatro.common.useraccount.app.pwapp;

public class LoginEvent {
    public String token;
    public long userId;
    public String name;

    public LoginEvent() {
    }
}
