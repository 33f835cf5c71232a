/*
 * Supplies the base presenter's hooks for the invite page: the rows come from the friend table for
 * the current user id, the list is a single page, and row updates go back to the fragment.
 */
package com.zaltatro.android.userCenter.invite;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.framework.database.friend.FriendDao;
import com.zaltatro.framework.database.friend.FriendInfo;
import com.zaltatro.framework.database.friend.InviteFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of the invite-friends page: the signed-in user's friends as the friend table
 * holds them.
 */
public class InviteFriendPresenter extends BaseInvitePresenter {

    @Override
    protected List<InviteFriend> getData() {
        List<InviteFriend> items = new ArrayList<>();
        for (FriendInfo friend : FriendDao.query(EnvironmentUtils.getUserId())) {
            // One row per stored friend; an empty table gives an empty list.
            items.add(new InviteFriend(friend));
        }
        return items;
    }

    /**
     * The whole list comes in one request.
     */
    @Override
    protected boolean hasMore() {
        return false;
    }

    @Override
    protected void bindItem(InviteFriend item) {
        // Only a fragment view can redraw a row; any other view is left alone.
        if (view instanceof InviteFriendFragment) {
            ((InviteFriendFragment) view).refreshItem(item);
        }
    }

    /**
     * Following needs a signed-in user with a network.
     */
    @Override
    protected boolean isEnabled() {
        // Sign-in is checked first, so checkNetwork runs only for a signed-in user.
        return EnvironmentUtils.isLogin() && checkNetwork();
    }

    @Override
    public void onSuccess() {
        showData();
    }
}
