/*
 * An immutable flag set once at construction and read through isValid.
 */
package com.zaltatro.common.login;

/**
 * How a login ended: valid when the account server accepted it.
 */
public class LoginStatus {
    private final boolean valid;

    public LoginStatus(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
