package com.zaltatro.common.msgcenter.uikitmsg.api.result;

import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

/**
 * Follow counts of a user.
 */
public class PWUserRelationInfo extends BaseApiResult implements NoProguard {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements NoProguard {
        private int follow;
        private int fans;

        public int getFollow() {
            return follow;
        }

        public int getFans() {
            return fans;
        }
    }
}
