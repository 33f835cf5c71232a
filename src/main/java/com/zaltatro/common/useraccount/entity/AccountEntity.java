/*
 * Mutable holder whose only field is the account's token, set directly.
 */
package com.zaltatro.common.useraccount.entity;

/**
 * An account that a sign-in page handed back.
 */
public class AccountEntity {
    public String token;
}
