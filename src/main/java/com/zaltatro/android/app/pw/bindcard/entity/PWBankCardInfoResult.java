/*
 * Plain data holder for the result of the withdrawal card's holder checks: a code, message and
 * time around a Data block with card, bank, ID-card and mobile details. Each of the three checks
 * reports its own int status.
 */
package com.zaltatro.android.app.pw.bindcard.entity;

import com.zaltatro.common.base.INoProguard;

/**
 * @Description: 提现绑定的银行卡信息（持卡人实名认证）结果
 */
public class PWBankCardInfoResult  implements INoProguard {

    public int code;
    public Data data;
    public long times;
    public String msg;

    public static class Data implements INoProguard {
        public String bankCardId;
        public String idCardNickname;
        // 认证身份证状态
        public int idCardStatus;
        public String mobileNum;
        // 手机号认证状态
        public int mobileStatus;
        public String bankName;
        // 银行卡认证状态
        public int bankCardStatus;
        public String bankIcon;
        public String branchBankName;//开户银行
    }

}
