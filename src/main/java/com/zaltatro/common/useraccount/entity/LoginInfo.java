/*
 * Mutable state for a login in progress. Most fields are public and set directly; only the account
 * name and token also have accessors.
 */
package com.zaltatro.common.useraccount.entity;

/**
 * A login in progress: the account name and token that the quick login handed over, or, for a
 * carrier one-key login, the phone number with the carrier's token and access token.
 */
public class LoginInfo {
    public boolean isOneKeyLogin;
    public String mobile;
    public String token;
    public String appId;
    public String operator;
    public String accessToken;
    private String accountName;
    /**
     * Created with the object and never replaced, since it has no setter, so getLoginExtra never
     * returns null.
     */
    private LoginExtra loginExtra = new LoginExtra();

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public LoginExtra getLoginExtra() {
        return loginExtra;
    }
}
