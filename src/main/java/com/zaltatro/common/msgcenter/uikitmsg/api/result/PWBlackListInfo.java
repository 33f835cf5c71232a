/*
 * Gson-mapped blocked-list result: a data object holding a count and a list of items, each
 * carrying a user id and nested user info.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api.result;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import java.util.List;

/**
 * 屏蔽列表
 */
public class PWBlackListInfo extends BaseApiResult implements NoProguard {

    public PWBlackListData data;

    public static class PWBlackListData implements NoProguard {

        public int count;
        public List<PWBlackItemData> list;
    }

    public static class PWBlackItemData implements NoProguard {
        public int f;
        public int s;
        public long t;
        /**
         * user id
         */
        public long uid;

        /**
         * The JSON key "user_info" differs from the field name, so this annotation is what lets
         * Gson fill userInfo.
         */
        @SerializedName(value = "user_info")
        public PWUserInfo userInfo;
    }
}
