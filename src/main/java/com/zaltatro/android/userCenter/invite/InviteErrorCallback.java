/*
 * Handles errors from the follow request that BaseInvitePresenter.onFollowChanged starts: it hides
 * the progress indicator and shows a fixed failure toast, and does nothing once the presenter has
 * no view.
 */
package com.zaltatro.android.userCenter.invite;

import rx.functions.Action1;

class InviteErrorCallback implements Action1 {
    final BaseInvitePresenter presenter;

    InviteErrorCallback(BaseInvitePresenter baseInvitePresenter) {
        this.presenter = baseInvitePresenter;
    }

    @Override
    public void call(Object obj) {
        onFollowError((Throwable) obj);
    }

    public void onFollowError(Throwable throwable) {
        if (this.presenter.view != null) {
            this.presenter.view.hideProgress();
            this.presenter.view.showToast("\u5173\u6ce8\u5931\u8d25");
        }
    }
}
