/*
 * JSON model of the discount answer: getData and then getList yield the discount items. Either one
 * is null when its field was absent from the answer.
 */
package com.zaltatro.common.fee.bean.discount;

import com.zaltatro.common.musicfees.mediastore.entity.FeeInfo;

import java.util.List;

/**
 * The fee server's discount answer for a user who is not VIP.
 */
public class DiscountResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<FeeInfo.DiscountItem> list;

        public List<FeeInfo.DiscountItem> getList() {
            return list;
        }
    }
}
