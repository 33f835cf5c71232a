/*
 * Event message carrying either a chosen bank's name and id or a chosen branch name; the
 * constructor used decides which fields are set, and the others stay null.
 */
package com.zaltatro.android.app.pw.bindcard.entity;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.ktv.android.common.event.BaseMessage;

/**
 * 模块名称：提现 - 绑定银行卡
 */
public class PWBankInfoEvent extends BaseMessage implements INoProguard {
    public String mBankName;
    public String mBankId;

    public String mBankBranchName;

    public PWBankInfoEvent(String bankName, String bankId) {
        mBankName = bankName;
        mBankId = bankId;

    }

    public PWBankInfoEvent(String bankBranchName) {
        mBankBranchName = bankBranchName;
    }



}
