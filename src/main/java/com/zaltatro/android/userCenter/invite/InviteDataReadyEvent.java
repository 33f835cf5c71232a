package com.zaltatro.android.userCenter.invite;

/**
 * Posted when the invite list is shown from data already loaded.
 */
public class InviteDataReadyEvent {
}
