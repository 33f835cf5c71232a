package com.zaltatro.android.useraccount.event;

/**
 * Posted when an account has signed in; pages that depend on the account reload.
 */
public class LoginSuccessEvent {
}
