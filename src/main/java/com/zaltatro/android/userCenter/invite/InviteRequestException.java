/*
 * Carries a numeric code beside the message, so a listener's onError can tell the failures apart
 * through getCode.
 */
package com.zaltatro.android.userCenter.invite;

/**
 * A failed invite-list request: code 1 no friends, 2 the server refused, 3 not signed in.
 */
public class InviteRequestException extends Exception {
    private final int code;

    public InviteRequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
