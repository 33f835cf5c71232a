/*
 * A Gson-filled page: data holds the total count and a list of entries, each wrapping one user's
 * info under user_info.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api.result;

import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import java.util.List;

/**
 * One page of the users the signed-in user follows; count is the total.
 */
public class PWFollowUserList extends BaseApiResult implements NoProguard {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements NoProguard {
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements NoProguard {
            /**
             * The field keeps the JSON key's snake-case name.
             */
            private PWUserInfo user_info;

            public PWUserInfo getUser_info() {
                return user_info;
            }

            /**
             * The only setter in these answer types; every other field is written by Gson alone.
             */
            public void setUser_info(PWUserInfo user_info) {
                this.user_info = user_info;
            }
        }
    }
}
