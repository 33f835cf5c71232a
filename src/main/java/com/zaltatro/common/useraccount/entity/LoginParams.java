/*
 * Plain holder of three strings that the caller fills in; AccountLoginRequest copies them into the
 * login body.
 */
package com.zaltatro.common.useraccount.entity;

/**
 * The check-code answer a login sends along, when the account server asked for one.
 */
public class LoginParams {
    public String verifyKey;
    public String verifyCode;
    public String verifyExtra;
}
