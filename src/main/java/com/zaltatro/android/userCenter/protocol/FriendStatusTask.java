/*
 * Callers set the users, then call check, which tests sign-in, then network, then the list, and
 * returns the code of the first test that fails.
 */
package com.zaltatro.android.userCenter.protocol;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.database.friend.FriendInfo;

import java.util.List;

/**
 * Checks whether the friends' relations can be asked for now.
 */
public class FriendStatusTask {
    private List<FriendInfo> users;

    public void setUsers(List<FriendInfo> users) {
        this.users = users;
    }

    /**
     * 0 ready; 1 nobody signed in; 2 no network; 3 no users to ask about.
     */
    public int check() {
        if (!EnvironmentUtils.isLogin()) {
            return 1;
        }
        // Both the device connection and the environment's online flag are needed; signed out with
        // no network still returns 1, because sign-in is checked first.
        if (!NetworkUtils.isConnected(KGApplication.getContext()) || !EnvironmentUtils.isOnline()) {
            return 2;
        }
        return users == null || users.isEmpty() ? 3 : 0;
    }
}
