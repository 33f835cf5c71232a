/*
 * Reply whose data object carries the follow count as an int; data stays null when the reply has
 * no data key.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api.result;

import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

/**
 * How many users a user follows.
 */
public class PWUserRelationInfo extends BaseApiResult implements NoProguard {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements NoProguard {
        private int follow;

        public int getFollow() {
            return follow;
        }
    }
}
