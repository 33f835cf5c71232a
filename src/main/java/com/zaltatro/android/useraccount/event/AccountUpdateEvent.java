package com.zaltatro.android.useraccount.event;

/**
 * Posted when the account's details were updated; pages that show them reload.
 */
public class AccountUpdateEvent {
}
