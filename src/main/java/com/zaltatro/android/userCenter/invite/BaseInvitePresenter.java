/*
 * Presents a list of invitable friends to an InviteContract.View, guided by the shared request
 * state of InviteRequestManager. loadData reads that state and does one of three things: it starts
 * a request when none has run or the last one failed, it does nothing while a request is running,
 * and it shows the data when the request has finished. showData gets rows from the subclass's
 * getData on an io thread and hands them to the view on the main thread. Follow actions and
 * follow-state lookups take the same io-then-main route, and all three add their subscriptions to
 * one holder that detachView unsubscribes.
 */
package com.zaltatro.android.userCenter.invite;

import android.text.TextUtils;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.subscription.SubscriptionHolder;
import com.zaltatro.android.userCenter.follow.FollowStateSender;
import com.zaltatro.android.userCenter.protocol.FollowRelationProtocol;
import com.zaltatro.android.userCenter.protocol.FriendStatusTask;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.UserRelation;
import com.zaltatro.common.useraccount.UserAccountEvent;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.friend.FriendInfo;
import com.zaltatro.framework.database.friend.InviteFriend;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;
import com.zaltatro.framework.common.utils.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply the rows, the rebinding of one row and an enabled switch; the hooks below
 * decide which requests run.
 */
public abstract class BaseInvitePresenter implements InviteContract.Presenter, InviteRequestManager.StateListener {
    protected InviteContract.View view;
    protected SubscriptionHolder subscriptions;
    /**
     * A row whose display name is copied onto the user with the same id in the next loaded list;
     * it is cleared once one match is applied.
     */
    private InviteFriend pendingUser;
    /**
     * Holds the last result of FriendStatusTask.check from loadFollowState and is written on the
     * io thread; it starts at 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public BaseInvitePresenter() {
        this.status = 0;
        this.subscriptions = SubscriptionHolder.create();
        // The listener is registered only here and detachView removes it; attachView does not
        // register it again.
        com.zaltatro.android.userCenter.invite.InviteRequestManager.getInstance().addListener(this);
    }

    /**
     * Subclasses return false to make loadData call startRequestWithoutRefresh instead of
     * startRequest.
     */
    protected boolean shouldRefreshOnLoad() {
        return true;
    }

    private void registerEventBus() {
        // This registration is what lets onEventMainThread receive UserAccountEvent; attachView
        // calls it and detachView undoes it.
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    // Request states: 1 requesting, 2 finished, 0 or 3 not started or failed
    public void loadData() {
        LogUtils.log("invite", "loadData");
        // While a request is in flight nothing new is started, so repeated calls do not issue
        // duplicate requests; any state other than 0 to 3 also does nothing.
        if (InviteRequestManager.getInstance().getState() == 1) {
            if (LogUtils.isDebug) {
                LogUtils.d("invite friend", "hhhh \u6570\u636e\u5df2\u7ecf\u5728\u8bf7\u6c42\uff0c\u7b49\u5f85\u56de\u8c03\u91cd\u65b0\u663e\u793a\u6570\u636e");
            }
        } else if (InviteRequestManager.getInstance().getState() == 0 || InviteRequestManager.getInstance().getState() == 3) {
            if (shouldRefreshOnLoad()) {
                InviteRequestManager.getInstance().startRequest();
            } else {
                InviteRequestManager.getInstance().startRequestWithoutRefresh();
            }
            if (LogUtils.isDebug) {
                LogUtils.d("invite friend", "hhhh \u8bf7\u6c42\u5df2\u7ecf\u53d1\u751f\u9519\u8bef\uff0c\u6216\u8005\u8fd8\u6ca1\u5f00\u59cb\u8bf7\u6c42\uff0c\u90a3\u4e48\u5f00\u59cb\u8bf7\u6c42");
            }
        } else if (InviteRequestManager.getInstance().getState() == 2) {
            // Finished state: the rows are read through getData right away, and
            // InviteDataReadyEvent tells other EventBus subscribers the data is ready.
            showData();
            if (LogUtils.isDebug) {
                LogUtils.d("invite friend", "hhhh \u8bf7\u6c42\u5df2\u7ecf\u5b8c\u6210\uff0c\u76f4\u63a5\u663e\u793a\u6570\u636e");
            }
            EventBus.getDefault().post(new InviteDataReadyEvent());
        }
    }

    public void showData() {
        LogUtils.log("invite", "showData");
        // The single null item only triggers one getData call on an io thread; the list then comes
        // back on the main thread.
        Subscription subscribe = Observable.just((Object) null).subscribeOn(Schedulers.io()).map(new Func1() {
            public List<InviteFriend> loadItems(Object t) {
                if (view != null) {
                    view.showLoading();
                }
                return getData();
            }

            @Override
            public Object call(Object obj) {
                return loadItems(obj);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void onItemsLoaded(List<InviteFriend> data) {
                if (data == null || data.isEmpty()) {
                    if (view != null) {
                        view.showEmptyView();
                        view.showBottomView();
                    }
                } else {
                    // With a pending name, the first row whose user id matches takes that name and
                    // pendingUser is cleared, so the name is applied at most once. If no row
                    // matches, the name waits for the next load.
                    if (!(pendingUser == null || TextUtils.isEmpty(pendingUser.getDisplayName()))) {
                        for (InviteFriend item : data) {
                            if (item != null && item.getUser() != null && item.getUser().getUserId() == pendingUser.getUser().getUserId()) {
                                item.setDisplayName(pendingUser.getDisplayName());
                                pendingUser = null;
                                break;
                            }
                        }
                    }
                    if (view != null) {
                        view.setData(data);
                    }
                }
            }

            @Override
            public void call(Object obj) {
                onItemsLoaded((List<InviteFriend>) obj);
            }
        }, new Action1() {
            // A failure to load shows the same empty and bottom views as an empty list.
            public void onLoadError(Throwable throwable) {
                if (view != null) {
                    view.showEmptyView();
                    view.showBottomView();
                }
            }

            @Override
            public void call(Object obj) {
                onLoadError((Throwable) obj);
            }
        });
        this.subscriptions.add(subscribe);
    }

    public void traceFollowedIds(List<InviteFriend> items) {
        // The click is traced before the enabled and empty checks, so it is recorded even when no
        // follow starts.
        BackgroundServiceUtil.trace(new EasyTraceTask(KGCommonApplication.getContext(), EasyTraceEvent.INVITE_FOLLOW_ALL_CLICK));
        if (!isEnabled() || CollectionUtils.isEmpty((Collection) items)) {
            return;
        }
        String str_fuids = "";
        for (InviteFriend item : items) {
            if (!(item == null || item.getUser() == null || item.getUser().isFollowed())) {
                str_fuids = str_fuids + item.getUser().getUserId() + ",";
            }
        }
        if (!TextUtils.isEmpty(str_fuids)) {
            str_fuids = str_fuids.substring(0, str_fuids.length() - 1);
            // onFollowAllStart runs only when at least one unfollowed user was found.
            if (this.view != null) {
                this.view.onFollowAllStart();
            }
        }
    }

    public void sendFollowState(final int position, final int state) {
        // Sends the state on behalf of the account from EnvironmentUtils.getUserId, with position
        // and state passed unchanged.
        FollowStateSender.send(EnvironmentUtils.getUserId(), position, state, 1);
    }

    /**
     * Follows the user of the row at position (source 1: the invite list); the answer reaches
     * InviteFollowCallback, a failed request InviteErrorCallback.
     */
    public void onFollowChanged(final InviteFriend user, final int position) {
        // When disabled, no request starts and neither callback runs.
        if (!isEnabled()) {
            return;
        }
        // user.getUser() is read here on the calling thread, so the row must carry a user; the
        // stream value 1 becomes the second argument in InviteRequestFunc.
        Subscription subscribe = Observable.just(1).subscribeOn(Schedulers.io())
                .map(new InviteRequestFunc(this, user.getUser().getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteFollowCallback(this, user, position), new InviteErrorCallback(this));
        this.subscriptions.add(subscribe);
    }

    @Override
    public void attachView(InviteContract.View view) {
        // detachView does not clear this reference; later callbacks rely on their own view null
        // checks.
        this.view = view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        // Unregisters from EventBus, leaves the manager's listener list, then cancels pending io
        // work so that its results no longer reach the view.
        unregisterEventBus();
        com.zaltatro.android.userCenter.invite.InviteRequestManager.getInstance().removeListener(this);
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }

    @Override
    public void refresh() {
        // Re-reads getData directly, without consulting InviteRequestManager's state.
        showData();
    }

    @Override
    public void onError(Throwable throwable) {
        // An InviteRequestException with code 1 shows the empty view; any other code or throwable
        // shows the error view. Without a view nothing happens.
        if (throwable instanceof InviteRequestException) {
            if (this.view != null) {
                if (((InviteRequestException) throwable).getCode() == 1) {
                    this.view.showEmptyView();
                } else {
                    this.view.showErrorView();
                }
            }
        } else if (this.view != null) {
            this.view.showErrorView();
        }
    }

    public void loadFollowState(List<InviteFriend> items) {
        Subscription subscribe = Observable.just((Object) items).subscribeOn(Schedulers.io()).map(new Func1() {
            public HashMap<Integer, UserRelation> queryFollowStates(List<InviteFriend> items) {
                List<FriendInfo> users = new ArrayList();
                for (InviteFriend item : items) {
                    // Rows without a user are left out of both the status check and the relation
                    // request.
                    if (item.getUser() != null) {
                        users.add(item.getUser());
                    }
                }
                FriendStatusTask task = new FriendStatusTask();
                task.setUsers(users);
                status = task.check();
                HashMap<Integer, UserRelation> remote = new HashMap();
                // Only a check result of 0 leads to the FollowRelationProtocol request; any other
                // result gives the view an empty map, and that result stays readable through
                // getStatus.
                if (status == 0) {
                    remote = new FollowRelationProtocol().request(users);
                }
                return remote;
            }

            @Override
            public Object call(Object obj) {
                return queryFollowStates((List) obj);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void onFollowStatesLoaded(HashMap<Integer, UserRelation> data) {
                if (view != null) {
                    view.setFollowStates(data);
                }
            }

            @Override
            public void call(Object obj) {
                onFollowStatesLoaded((HashMap<Integer, UserRelation>) obj);
            }
        });
        this.subscriptions.add(subscribe);
    }

    /**
     * EventBus calls this on the main thread for each UserAccountEvent, and only while the
     * presenter is registered through attachView.
     */
    public void onEventMainThread(UserAccountEvent event) {
        if (this.view != null) {
            this.view.onAccountChanged();
        }
    }

    protected boolean checkNetwork() {
        // Returns true only when a network is available and EnvManager reports online mode. With
        // no network the view shows a no-network toast; with a network but offline mode it shows
        // the offline tip.
        boolean online = false;
        if (!DeviceUtils.isNetworkAvailable(KGApplication.getContext())) {
            if (this.view != null) {
                this.view.showToast(KGApplication.getContext().getString(com.zaltatro.android.R.string.no_network));
            }
        } else if (EnvManager.isOnline()) {
            online = true;
        } else if (this.view != null) {
            this.view.showOfflineTip();
        }
        return online;
    }

    /**
     * Called on an io thread from showData; it may return null or an empty list, which shows the
     * empty view.
     */
    protected abstract List<InviteFriend> getData();

    protected abstract boolean hasMore();

    /**
     * InviteFollowCallback calls this with the updated row after a successful follow.
     */
    protected abstract void bindItem(InviteFriend item);

    /**
     * Gates both traceFollowedIds and onFollowChanged.
     */
    protected abstract boolean isEnabled();
}
