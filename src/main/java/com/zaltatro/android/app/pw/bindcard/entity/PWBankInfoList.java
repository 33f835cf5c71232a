/*
 * Wraps a mutable list of bank entries behind a getter and setter; the setter stores the given
 * list itself, and the field is null until it is set.
 */
package com.zaltatro.android.app.pw.bindcard.entity;

import com.zaltatro.common.base.INoProguard;

import java.util.ArrayList;

/**
 * @Description: 提现绑定的银行列表
 */
public class PWBankInfoList implements INoProguard {

    private ArrayList<PWBankInfo> bankList;

    public ArrayList<PWBankInfo> getBankList() {
        return bankList;
    }

    public void setBankList(ArrayList<PWBankInfo> bankList) {
        this.bankList = bankList;
    }
}
