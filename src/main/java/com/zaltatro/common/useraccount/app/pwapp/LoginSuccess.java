/*
 * Holds the account name, token and user id that are passed to LoginListener.onSuccess once a
 * login completes.
 */
package com.zaltatro.common.useraccount.app.pwapp;

public class LoginSuccess {
    public String name;
    public String token;
    public long userId;

    public LoginSuccess(String name, String token, long userId) {
        this.name = name;
        this.token = token;
        this.userId = userId;
    }
}
