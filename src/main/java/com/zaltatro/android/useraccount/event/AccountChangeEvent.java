package com.zaltatro.android.useraccount.event;

/**
 * Posted when the account's data changed (a wallet or phone was bound); pages that show it reload.
 */
public class AccountChangeEvent {
}
