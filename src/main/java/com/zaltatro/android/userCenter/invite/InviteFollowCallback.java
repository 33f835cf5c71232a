/*
 * Handles, on the main thread, the FollowResult of one follow request from
 * BaseInvitePresenter.onFollowChanged, bound to the tapped row and its position. On success it
 * updates the row's user flags and display name, stores the user through FriendDao, rebinds the
 * row through the presenter and posts follow events on EventBus. On failure it picks a toast by
 * operation and error code, and for one code it also removes the row.
 */
package com.zaltatro.android.userCenter.invite;

import android.text.TextUtils;

import com.zaltatro.android.userCenter.event.FollowSuccessEvent;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FollowStateEvent;
import com.zaltatro.framework.database.friend.FriendDao;
import com.zaltatro.framework.database.friend.InviteFriend;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

class InviteFollowCallback implements Action1 {
    final BaseInvitePresenter presenter;
    final InviteFriend item;
    final int position;

    InviteFollowCallback(BaseInvitePresenter baseInvitePresenter, InviteFriend item, int position) {
        this.presenter = baseInvitePresenter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void call(Object obj) {
        handleFollowResult((FollowResult) obj);
    }

    public void handleFollowResult(FollowResult result) {
        if (this.presenter.view != null) {
            // Progress is hidden before the result is checked, so it goes away whether the follow
            // worked or not.
            this.presenter.view.hideProgress();
        }
        if (result.isSuccess()) {
            // These flags change the shared row object in place, so the later bindItem call sees
            // the new values.
            this.item.getUser().setCanInvite(false);
            this.item.getUser().setFollowed(true);
            this.item.getUser().setFriend(true);
            String nick = this.item.getUser().getNickName();
            if (!TextUtils.isEmpty(nick)) {
                // The display name is the nickname cut to at most 10 characters: a 14-character
                // nickname keeps its first 10, and a 6-character one is kept whole. An empty
                // nickname leaves the display name unchanged.
                int limitNum = 10;
                if (nick.length() <= 10) {
                    limitNum = nick.length();
                }
                this.item.setDisplayName(nick.substring(0, limitNum));
            }
            BackgroundServiceUtil.trace(new EasyTraceTask(KGCommonApplication.getContext(), EasyTraceEvent.INVITE_FOLLOW_SUCCESS));
            // The user is inserted and then updated under the current account's id.
            FriendDao.insert(this.item.getUser(), EnvironmentUtils.getUserId());
            FriendDao.update(this.item.getUser(), EnvironmentUtils.getUserId());
            if (this.presenter.view != null) {
                this.presenter.view.showToast("\u5df2\u5173\u6ce8" + this.item.getUser().getUserName());
            }
            this.presenter.bindItem(this.item);
            SettingsStore.getInstance().setFollowVersion(-1L);
            // After the follow-version reset, FollowSuccessEvent carries the row, and
            // FollowStateEvent carries 0, the followed user's id and the relation type from the
            // result.
            EventBus.getDefault().post(new FollowSuccessEvent(this.item));
            EventBus.getDefault().post(new FollowStateEvent(0, this.item.getUser().getUserId(), result.getRelationType()));
        } else if (this.presenter.view == null) {
        } else {
            // A failure with no view shows nothing. Operations 1 and 3 get one of two toasts,
            // chosen by whether the error code is 20001. Every other operation picks its toast
            // from the error-code chain below, falling back to a generic one.
            if (result.getOperation() == 1 || result.getOperation() == 3) {
                if (result.getErrorCode() == 20001) {
                    this.presenter.view.showToast("\u7f51\u7edc\u7e41\u5fd9, \u8bf7\u91cd\u8bd5");
                } else {
                    this.presenter.view.showToast("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
                }
            } else if (result.getErrorCode() == 31701) {
                this.presenter.view.showToast("\u7531\u4e8e\u5bf9\u65b9\u8bbe\u7f6e\uff0c\u4f60\u65e0\u6cd5\u5bf9ta\u8fdb\u884c\u5173\u6ce8");
            } else if (result.getErrorCode() == 31704) {
                this.presenter.view.showToast("\u4f60\u5df2\u7ecf\u62c9\u9ed1ta\u4e86\uff0c\u65e0\u6cd5\u518d\u5173\u6ce8");
            } else if (result.getErrorCode() == 31703) {
                this.presenter.view.showToast("\u4f60\u5173\u6ce8\u7684\u7528\u6237\u6570\u5df2\u8d85\u8fc7\u4e0a\u9650");
            } else if (result.getErrorCode() == 31712) {
                this.presenter.view.showToast("\u5bf9\u65b9\u7684\u7c89\u4e1d\u6570\u5df2\u8d85\u8fc7\u4e0a\u9650");
            } else if (result.getErrorCode() == 20001) {
                this.presenter.view.showToast("\u7f51\u7edc\u7e41\u5fd9, \u8bf7\u91cd\u8bd5");
            } else if (result.getErrorCode() == 31702) {
                this.presenter.view.showToast("\u4f60\u5df2\u5173\u6ce8ta\u4e86\uff0c\u4e0d\u9700\u8981\u518d\u5173\u6ce8");
                // Only code 31702 also removes a row, using the position captured when the follow
                // started.
                this.presenter.view.deleteItemById(this.position);
            } else {
                this.presenter.view.showToast("\u5173\u6ce8\u5931\u8d25");
            }
        }
    }
}
