/*
 * Holds the result of a delegated web sign-in in final fields that are set once in the
 * constructor.
 */
package com.zaltatro.common.userinfo;

/**
 * The result of a sign-in that a web page ran for a sign-in delegate.
 */
public class UserInfoEvent {
    public final boolean success;
    public final String token;
    public final String delegate;

    public UserInfoEvent(boolean success, String token, String delegate) {
        this.success = success;
        this.token = token;
        this.delegate = delegate;
    }
}
