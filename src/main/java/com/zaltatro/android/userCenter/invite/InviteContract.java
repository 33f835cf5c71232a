/*
 * Pairs the page with its presenter: the page attaches itself through attachView, the presenter
 * drives it through the View callbacks, and detachView ends that link when the page's view goes
 * away.
 */
package com.zaltatro.android.userCenter.invite;

import com.zaltatro.common.msgcenter.entity.UserRelation;
import com.zaltatro.framework.database.friend.InviteFriend;

import java.util.HashMap;
import java.util.List;

/**
 * The invite-friends page and its presenter.
 */
public interface InviteContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void refresh();
    }

    interface View {
        void hideProgress();

        void showToast(String msg);

        /**
         * Removes the row at that position.
         */
        void deleteItemById(int position);

        void showLoading();

        void showEmptyView();

        void showBottomView();

        void showErrorView();

        void setData(List<InviteFriend> data);

        /**
         * "Follow all" was asked for while some friends are not followed yet.
         */
        void onFollowAllStart();

        /**
         * Keys are user ids; the page applies each entry to the row of the matching user.
         */
        void setFollowStates(HashMap<Integer, UserRelation> states);

        void onAccountChanged();

        void showOfflineTip();
    }
}
