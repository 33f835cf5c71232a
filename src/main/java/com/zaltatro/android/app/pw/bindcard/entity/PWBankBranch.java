/*
 * An answer entity wrapping a list of branch entries. getData returns null when the answer had no
 * list. bankNameSpanny is transient, so serializers that honour transient skip it. It is set after
 * parsing through setBankNameSpanny.
 */
package com.zaltatro.android.app.pw.bindcard.entity;

import com.zaltatro.common.base.INoProguard;

import java.util.List;

/**
 * The branches of a bank in a city.
 */
public class PWBankBranch implements INoProguard {
    private List<BankBranchInfo> data;

    public List<BankBranchInfo> getData() {
        return data;
    }

    public static class BankBranchInfo implements INoProguard {
        private String address;
        /** The address with the searched word marked; not part of the answer. */
        private transient CharSequence bankNameSpanny;

        public String getAddress() {
            return address;
        }

        public CharSequence getBankNameSpanny() {
            return bankNameSpanny;
        }

        public void setBankNameSpanny(CharSequence bankNameSpanny) {
            this.bankNameSpanny = bankNameSpanny;
        }
    }
}
