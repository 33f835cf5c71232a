/*
 * Immutable event that pairs a sign-in state and a type code with the account, all in public final
 * fields set once by the constructor.
 */
package com.zaltatro.common.useraccount.event;

import com.zaltatro.common.useraccount.entity.AccountEntity;

/**
 * The result of a cloud sign-in: state 1 signed in (with the account), 2 not.
 */
public class AccountEvent {
    public final int state;
    public final int type;
    public final AccountEntity account;

    public AccountEvent(int state, int type, AccountEntity account) {
        this.state = state;
        this.type = type;
        this.account = account;
    }
}
