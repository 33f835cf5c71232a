/*
 * Immutable event carrying the chosen user-info privacy value in a public final field.
 */
package com.zaltatro.framework.setting;

/**
 * Posted when the user picks who may see their user info: the privacy value as text.
 */
public class UserInfoPrivacyEvent {
    public final String value;

    public UserInfoPrivacyEvent(String value) {
        this.value = value;
    }
}
