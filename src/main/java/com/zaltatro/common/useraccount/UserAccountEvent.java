package com.zaltatro.common.useraccount;

/**
 * Posted when the signed-in account changes (sign-in, sign-out).
 */
public class UserAccountEvent {
}
