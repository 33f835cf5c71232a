/*
 * Runs on an io thread as the map step of onFollowChanged. It passes the stored target user id and
 * the integer from the stream to FollowProtocol.follow, and returns the FollowResult that
 * InviteFollowCallback receives.
 */
package com.zaltatro.android.userCenter.invite;

import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.protocol.FollowProtocol;

import rx.functions.Func1;

class InviteRequestFunc implements Func1 {
    final BaseInvitePresenter presenter;
    final int userId;

    InviteRequestFunc(BaseInvitePresenter baseInvitePresenter, int userId) {
        this.presenter = baseInvitePresenter;
        this.userId = userId;
    }

    @Override
    public Object call(Object obj) {
        return requestUserInfo((Integer) obj);
    }

    public FollowResult requestUserInfo(Integer integer) {
        return new FollowProtocol().follow(this.userId, integer.intValue());
    }
}
