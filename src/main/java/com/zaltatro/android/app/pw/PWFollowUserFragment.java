/*
 * Lists users the current user can send a person card to, either from local recent chats (type 0)
 * or from followed users paged from the server (type 1). The chosen user's card is sent to
 * fromUserId. initViews reads the arguments, wires the adapter and starts one load, after which
 * the network and online-mode checks may swap the loading view for a refresh bar. Clicking a user
 * opens a confirm dialog; confirming shares a card and closes the page.
 */
package com.zaltatro.android.app.pw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.comment.topic.views.LoadMoreListView;
import com.zaltatro.android.app.pw.adapter.FollowUserAdapter;
import com.zaltatro.android.app.pw.dialog.SendCardDialog;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.kuqun.KuqunManager;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.loading.LoadingStateBuilder;
import com.zaltatro.common.loading.LoadingStateHelper;
import com.zaltatro.common.msgcenter.util.MsgTimeFormatter;
import com.zaltatro.common.msgcenter.uikitmsg.api.PeiwanApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.PlayWithUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWFollowUserList;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWFollowUserList.DataBean.ListBean;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.PwMessageModel;
import com.zaltatro.common.skin.SkinLayoutInflater;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 关注用户和最近联系人列表
 *
 */
@FragmentAnnotation(value = 459141194)
public class PWFollowUserFragment extends DelegateFragment implements FollowUserAdapter.OnUserClickListener {
    private LoadMoreListView listView;
    /**
     * Argument key for userType: 0 selects local recent chats and 1 selects followed users.
     */
    public static String USER_TYPE_KEY = "PW_USER_TYPE";
    private int userType = 0;
    private FollowUserAdapter followAdapter;
    private View footView;
    View loadingView;
    private View emptyView;
    private KGLoadFailureCommonView1 refreshBar;
    private LoadingStateHelper loadingHelper;
    /**
     * Next server page to request. It starts at 1 and is incremented after each page that does not
     * complete the list.
     */
    private int pageIndex = 1;
    /**
     * Recipient of the shared card, read from the arguments with 0 as the default.
     */
    private long fromUserId;
    private String fromNick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return SkinLayoutInflater.from(container.getContext()).inflate(R.layout.uikit_msgc_pw_follow_user_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_follow_user_list);
        this.listView = (LoadMoreListView) findViewById(R.id.lv_follow_user);
        initRefreshBar();
        listView.initFooter();
        listView.setAutoLoadMore(true);
        listView.setLoadingEnable(true);
        userType = getArguments().getInt(USER_TYPE_KEY, 0);
        fromUserId = getArguments().getLong(SelectPwFriendFragment.EXTRA_USER_ID, 0);
        fromNick = getArguments().getString(SelectPwFriendFragment.EXTRA_USER_NAME);
        followAdapter = new FollowUserAdapter(getActivity(), userType);
        followAdapter.setOnUserClickListener(this);
        listView.setAdapter(followAdapter);
        // Values other than 0 and 1 start no load, so only the loading view stays up.
        switch (userType) {
            case 0:
                loadLocalUsers(PwMessageModel.SUPPORTED_TAGS);
                break;
            case 1:
                loadFollowUsers();
                break;
        }
        // These checks run after the load has already started, so a request may still be in flight
        // when the refresh bar is shown.
        if(!DeviceUtils.isNetworkAvailable(getActivity())) {
            loadingHelper.showRefreshView();
            loadingView.setVisibility(View.GONE);
        } else {
            if(!EnvironmentUtils.isOnlineMode()){
                DeviceUtils.showOfflineModeTip(getActivity());
                loadingHelper.showRefreshView();
                loadingView.setVisibility(View.GONE);
            }
        }
        // Load-more always fetches the next followed-user page. The local path turns loading off
        // once its single batch arrives.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFollowUsers();
            }
        });
        // The no-more footer is inflated here and is added by the load callbacks once the list is
        // complete.
        footView = getActivity().getLayoutInflater().inflate(R.layout.kg_mini_game_no_more_footview,
                null);
    }

    /**
     * Shows the loading view and builds the helper around the refresh bar. A tap retries with
     * loadFollowUsers only when the network is available and online mode is on; otherwise it shows
     * the matching tip.
     */
    private void initRefreshBar() {
        loadingView = findViewById(R.id.loading_bar);
        loadingView.setVisibility(View.VISIBLE);
        refreshBar = (KGLoadFailureCommonView1) findViewById(R.id.refresh_bar);
        loadingHelper = LoadingStateBuilder.create().setRefreshView(refreshBar).build();
        refreshBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // tracking failures are ignored
                }
                if (!DeviceUtils.isNetworkAvailable(getActivity())) {
                    KuqunManager.showToast(R.string.kg_no_network);
                    loadingHelper.setNoNetworkState();
                    loadingHelper.showRefreshView();
                } else if (!EnvironmentUtils.isOnlineMode()) {
                    DeviceUtils.showOfflineModeTip(getActivity());
                } else {
                    loadingHelper.hideRefreshView();
                    loadingView.setVisibility(View.VISIBLE);
                    loadFollowUsers();
                }
            }
        });
    }

    /**
     * Requests page pageIndex of followed users. A null list is handled as an error, which hides
     * the loading view and shows the refresh bar.
     */
    private void loadFollowUsers() {
        PeiwanApi.getFollowList(pageIndex).subscribe(new Subscriber<PWFollowUserList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingView.setVisibility(View.GONE);
                loadingHelper.showRefreshView();
            }

            @Override
            public void onNext(PWFollowUserList followUserList) {
                if (followUserList == null) {
                    onError(null);
                    return;
                }
                // Only the first page switches from the loading state to content; later pages just
                // append to the list.
                if (pageIndex == 1) {
                    loadingView.setVisibility(View.GONE);
                    loadingHelper.hideRefreshView();
                    loadingHelper.showContentView();
                }
                followAdapter.addData(followUserList.getData().getList());
                // The list is complete when the adapter count equals the server's total count. For
                // a total of 45, pages are appended until the adapter holds 45, then loading stops
                // and the footer is added; until then pageIndex advances.
                if (followAdapter.getCount() == followUserList.getData().getCount()) {
                    listView.setLoadingEnable(false);
                    listView.hideLoadingView();
                    listView.addFooterView(footView);
                } else {
                    listView.setLoading(false);
                    pageIndex++;
                }
            }
        });
    }


    /**
     * Reads local conversations for the given tags. Each one is mapped to a ListBean whose
     * PWUserInfo carries only the nickname, id, avatar and formatted last-message time. It is a
     * single batch, so more-loading is disabled and the footer is shown right away.
     */
    private void loadLocalUsers(ArrayList<String> tags) {
        UikitMsgDbHelper.loadUikitMsgList(tags)
                .map(new Func1<List<UikitMsgUIEntity>, List<ListBean>>() {
                    @Override
                    public List<ListBean> call(List<UikitMsgUIEntity> entities) {
                        List<ListBean> pwUserInfos = new ArrayList<>();
                        for (UikitMsgUIEntity entity : entities) {
                            ListBean listBean = new ListBean();
                            PWUserInfo userInfo = new PWUserInfo();
                            userInfo.setName(entity.getUserEntity().nickName);
                            userInfo.setUserId(entity.getUserEntity().userId);
                            userInfo.setPic(entity.getUserEntity().avatarUrl);
                            // The time is stored already formatted, ready for display.
                            userInfo.setAddTime(MsgTimeFormatter.format(entity.getEntity().getAddtime(), true, true));
                            listBean.setUser_info(userInfo);
                            pwUserInfos.add(listBean);
                        }
                        return pwUserInfos;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ListBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.setVisibility(View.GONE);
                        loadingHelper.showRefreshView();
                    }

                    @Override
                    public void onNext(List<ListBean> pwUserInfos) {
                        loadingView.setVisibility(View.GONE);
                        loadingHelper.hideRefreshView();
                        loadingHelper.showContentView();
                        followAdapter.addData(pwUserInfos);
                        listView.setLoadingEnable(false);
                        listView.hideLoadingView();
                        listView.addFooterView(footView);
                    }
                });
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * On confirm, type 0 first fetches the full server profile, because local entries hold only
     * partial data. On error it falls back to the partial info, and if the response has no data
     * nothing is shared and the page stays open. Type 1 shares the list item directly. In each
     * case the card goes to fromUserId with the current user's nickname.
     */
    @Override
    public void onUserClick(PWUserInfo userInfo) {
        new SendCardDialog(getActivity(), userInfo.getName(), new SendCardDialog.SendCardListener() {
            @Override
            public void onConfirm() {
                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_SEND_PERSON_CARD));
                if (userType == 0) {
                    PeiwanApi.getUserInfo(userInfo.getUserId()).subscribe(new Subscriber<PlayWithUserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            UikitMsgSendApi.sharePersonCard(userInfo, fromUserId, EnvironmentUtils.getNickName());
                            finish();
                        }

                        @Override
                        public void onNext(PlayWithUserInfo playWithUserInfo) {
                            if (playWithUserInfo != null && playWithUserInfo.getData() != null) {
                                UikitMsgSendApi.sharePersonCard(playWithUserInfo.getData(), fromUserId, EnvironmentUtils.getNickName());
                                finish();
                            }
                        }
                    });
                } else {
                    UikitMsgSendApi.sharePersonCard(userInfo, fromUserId, EnvironmentUtils.getNickName());
                    finish();
                }
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }
}
