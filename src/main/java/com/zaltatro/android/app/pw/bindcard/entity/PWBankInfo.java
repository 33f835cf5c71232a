/*
 * A bank entry with an id and a display name, both settable, so entries can also be built locally.
 */
package com.zaltatro.android.app.pw.bindcard.entity;

import com.zaltatro.common.base.INoProguard;

/**
 * A bank that withdrawals can go to.
 */
public class PWBankInfo implements INoProguard {
    private String bankId;
    private String bankName;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
