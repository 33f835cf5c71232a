/*
 * Shows a blacklist of users fetched from the server and lets the user select entries and remove
 * them from it. Network work runs on a BlackListHandler bound to a work looper (code 1 fetches,
 * code 2 removes), and each result is posted as a code to uiHandler, which alone changes the
 * views. The fetch replaces blackList, while removal callbacks fill removedUserIds and uiHandler
 * code 2 drains it. onCreate must build the views before initData, because initData shows the
 * loading state and starts the first fetch.
 */
package com.zaltatro.android.userCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.mymusic.playlist.importotherplaylist.utils.NameUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.PWUserAndRelationInfoApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWBlackListInfo;
import com.zaltatro.common.useraccount.entity.UserEntity;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Screen state is one of loading, list, empty or refresh bar, and each show method sets all four
 * views so exactly one of them is visible.
 */
public class BlackListActivity extends KGSwipeBackActivity {

    private ListView listView;
    private View emptyView;
    private View refreshBar;
    private View loadingBar;
    private TextView rightActionText;
    /**
     * Created in initData, so click handlers that post to it only work after onCreate has
     * finished.
     */
    private BlackListActivity.BlackListHandler workHandler;
    private BlackListAdapter adapter;
    private Button refreshButton;
    /**
     * Starts empty and is replaced by a new list after each fetch that succeeds, so code that
     * holds the old reference will not see the new entries.
     */
    private ArrayList<UserEntity> blackList;
    /** Ids whose removal the server confirmed and that are still shown. */
    private final Set<String> removedUserIds = ConcurrentHashMap.newKeySet();
    /**
     * Message codes: 1 shows the fetched list, 2 applies confirmed removals, 3 shows the refresh
     * bar after a failed fetch, 4 shows the empty state, and 5 re-enables the action text after a
     * failed removal.
     */
    private Handler uiHandler = new MainThreadHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // showList runs first because it picks list or empty state from blackList's size,
                // and refreshList then binds the same list to the adapter.
                case 1:
                    showList();
                    refreshList();
                    break;

                // Only the users whose removal the server confirmed leave the list; a user whose
                // removal failed stays, so the user can retry.
                case 2:
                    ArrayList<UserEntity> selEntities = new ArrayList<UserEntity>();
                    for (UserEntity entity : blackList) {
                        if (removedUserIds.remove(String.valueOf(entity.userId))) {
                            selEntities.add(entity);
                        }
                    }
                    // A later confirmation with nothing left to remove changes nothing.
                    if (selEntities.isEmpty())
                        break;
                    if (selEntities.size() == 1) {
                        showToast("已将" + selEntities.get(0).name + "移出黑名单");
                    } else {
                        showToast("已将" + selEntities.size() + "人移出黑名单");
                    }

                    // Leaves edit mode.
                    adapter.setEditMode(false);

                    // Removal goes by entity identity, using the objects collected above, so
                    // duplicate names or positions cannot remove the wrong row.
                    blackList.removeAll(selEntities);

                    adapter.clearSelectedPositions();
                    adapter.clearSelectedIds();

                    adapter.setData(blackList);

                    rightActionText.setText(R.string.kg_black_del);
                    rightActionText.setEnabled(true);

                    // For example, with two entries and both confirmed, the list becomes empty
                    // here and the screen switches to the empty state, which also hides the action
                    // text.
                    if (blackList != null && blackList.size() == 0) {
                        showEmpty();
                    }
                    break;

                // Reached when the fetch status is not 1 or the request errors, so the refresh
                // button becomes the way to retry.
                case 3:
                    showRefreshBar();
                    break;

                case 4:
                    showEmpty();
                    break;

                // Sent when a removal request answers with a non-1 status, so the user can tap
                // again. Rows whose removal failed are still selected.
                case 5:
                    rightActionText.setEnabled(true);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_black_list);
        // This only warns the user; the fetch still runs and fails into the refresh bar if the
        // network is down.
        if (!EnvironmentUtils.isOnline()) {
            DeviceUtils.showNetworkUnavailableToast(getActivity());
        }
        initViews();
        initData();
    }

    private void initViews() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle((CharSequence) "黑名单管理");
        getTitleDelegate().setRightTextEnabled(true);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setShareVisible(false);
        getTitleDelegate().setPlayQueueVisible(false);

        getTitleDelegate().setTitleColor(Color.BLACK);
        getTitleDelegate().applyStyle();
        // The action text stays hidden until a non-empty list is shown, and it toggles between the
        // delete and done labels as edit mode changes.
        rightActionText = getTitleDelegate().getRightTextView();
        rightActionText.setVisibility(View.GONE);
        rightActionText.setText(R.string.kg_black_del);
        rightActionText.setTextColor(0xFF000000);
        rightActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                // With no entries there is nothing to edit, so the tap does nothing.
                if (blackList == null || blackList.size() <= 0) {
                    return;
                }

                if (!adapter.isEditMode()) {
                    // Edit mode is off in this branch, so the toggle always turns it on.
                    adapter.setEditMode(adapter.isEditMode() ? false : true);
                    rightActionText.setText(R.string.kg_black_done);
                } else {
                    // Tapping done with nothing selected just leaves edit mode without any
                    // request.
                    if (adapter.getSelectedPositions() == null || adapter.getSelectedPositions().size() <= 0) {
                        rightActionText.setText(R.string.kg_black_del);
                        adapter.setEditMode(adapter.isEditMode() ? false : true);
                    } else {
                        if (!DeviceUtils.checkNetwork(getActivity())) {
                            return;
                        }
                        // Disabled until uiHandler code 2 or 5 re-enables it, which blocks a
                        // second removal while requests are in flight.
                        rightActionText.setEnabled(false);
                        // Drops a removal still waiting in the queue, so one batch is sent for the
                        // current selection.
                        workHandler.removeMessages(2);
                        workHandler.sendEmptyMessage(2);
                    }

                }
            }
        });

        listView = (ListView) findViewById(R.id.kg_black_listview);
        emptyView = findViewById(R.id.kg_black_list_null);
        refreshBar = findViewById(R.id.refresh_bar);
        loadingBar = findViewById(R.id.loading_bar);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                // As in onCreate, going offline only shows a toast; the fetch is still queued.
                if (!EnvironmentUtils.isOnline()) {
                    DeviceUtils.showNetworkUnavailableToast(getActivity());
                }
                requestBlackList();
            }
        });
    }

    private void initData() {
        adapter = new BlackListAdapter(this);
        blackList = new ArrayList<>();
        // The handler holds the activity weakly, so queued work does not keep a destroyed screen
        // in memory.
        workHandler = new BlackListActivity.BlackListHandler(getWorkLooper(), this);

        // Loading is shown first, and the fetch result then replaces it through uiHandler codes 1,
        // 3 or 4.
        showLoading();
        requestBlackList();
    }

    /**
     * 请求黑名单列表
     */
    private void requestBlackList() {
        // Repeated taps collapse into one pending fetch, because an unstarted request is removed
        // before a new one is queued.
        workHandler.removeMessages(1);
        workHandler.sendEmptyMessage(1);
    }

    /**
     * Sets the adapter on the list again each time, which redraws the rows from the new data.
     */
    private void refreshList() {
        adapter.setData(blackList);
        listView.setAdapter(adapter);
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * For example, with three entries the list and action text appear; with zero entries the empty
     * view appears and the action text is hidden.
     */
    public void showList() {
        loadingBar.setVisibility(View.GONE);
        if (blackList != null && blackList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            refreshBar.setVisibility(View.GONE);
            rightActionText.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refreshBar.setVisibility(View.GONE);
            rightActionText.setVisibility(View.GONE);
        }
    }

    public void showRefreshBar() {
        loadingBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showRefreshBar, this also hides the action text, since there is nothing left to
     * delete.
     */
    public void showEmpty() {
        rightActionText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued fetch, removal and view-update messages so none of them runs against the
        // destroyed screen.
        workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps each server item to a row entity in the same order, so row positions match the server
     * list.
     */
    public ArrayList<UserEntity> convertToEntities(List<PWBlackListInfo.PWBlackItemData> list) {
        ArrayList<UserEntity> entities = new ArrayList<>();
        for (PWBlackListInfo.PWBlackItemData item : list) {
            UserEntity entity = new UserEntity();
            // The server time is in seconds and is scaled to milliseconds before formatting; for
            // example, t = 90 becomes 90000.
            entity.time = StringUtil.formatTime(item.t * 1000L);
            entity.name = NameUtils.format(item.userInfo.getName());
            entity.pic = item.userInfo.getPic();
            entity.state = item.s;
            // The cast keeps the low 32 bits of the server id. Removal matching later compares
            // String.valueOf of this int with the selected id strings.
            entity.userId = (int) item.userInfo.getUserId();

            entities.add(entity);
        }
        return entities;
    }

    /**
     * Being static, it holds no hidden reference to the activity; it reaches the activity only
     * through the weak reference.
     */
    private static class BlackListHandler extends MainThreadHandler {

        private final WeakReference<BlackListActivity> activityRef;

        public BlackListHandler(Looper looper, BlackListActivity cla) {

            super(looper);
            activityRef = new WeakReference<>(cla);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the queued work is dropped.
            final BlackListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Each outcome posts one uiHandler code, and any pending copy of the same code
                    // is removed first.
                    PWUserAndRelationInfoApi.fetchBlacklist(1).subscribe(new Action1<PWBlackListInfo>() {
                        @Override
                        public void call(PWBlackListInfo pwBlackListInfo) {
                            onResult(pwBlackListInfo);
                        }

                        public void onResult(PWBlackListInfo pwBlackListInfo) {
                            if (pwBlackListInfo != null && pwBlackListInfo.getStatus() == 1) {
                                List<PWBlackListInfo.PWBlackItemData> blackList = pwBlackListInfo == null || pwBlackListInfo.data == null ? null : pwBlackListInfo.data.list;
                                // A status-1 response with no items is treated as an empty
                                // blacklist, not as a failure.
                                if (blackList != null && blackList.size() > 0) {
                                    activity.blackList = activity.convertToEntities(blackList);
                                    activity.uiHandler.removeMessages(1);
                                    activity.uiHandler.sendEmptyMessage(1);
                                } else {
                                    activity.uiHandler.removeMessages(4);
                                    activity.uiHandler.sendEmptyMessage(4);
                                }
                            } else {
                                activity.uiHandler.removeMessages(3);
                                activity.uiHandler.sendEmptyMessage(3);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        // A network error is handled like a bad status and shows the refresh bar.
                        public void onError(Throwable e) {
                            activity.uiHandler.removeMessages(3);
                            activity.uiHandler.sendEmptyMessage(3);
                        }
                    });
                    break;
                case 2:
                    // The selected ids arrive as one comma-separated string; if it is empty, no
                    // request is sent and the action text stays disabled.
                    String selUsers = activity.adapter.getSelectedUserIds();
                    if (!TextUtils.isEmpty(selUsers)) {
                        // One request is sent per id, and their results are merged into one stream
                        // of booleans; each boolean is delayed by 200 ms before it is handled.
                        Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                subscribeRemovals(subscriber);
                            }

                            public void subscribeRemovals(Subscriber<? super Boolean> subscriber) {
                                // For example, "12,34" sends two requests, and each one may emit
                                // its own result.
                                String[] array = selUsers.split(",");
                                for (String userId : array) {
                                    PWUserAndRelationInfoApi.removeFromBlacklist(userId).subscribe(new Action1<BaseApiResult>() {
                                        @Override
                                        public void call(BaseApiResult baseApiResult) {
                                            onResult(baseApiResult);
                                        }

                                        public void onResult(BaseApiResult baseApiResult) {
                                            // Each request emits its own true or false, so several
                                            // results can arrive for one tap; a confirmed id is
                                            // kept for the list update.
                                            boolean removed = baseApiResult != null && baseApiResult.getStatus() == 1;
                                            if (removed) {
                                                // The id is recorded before the boolean is emitted,
                                                // so the list update that the emission triggers can
                                                // already find it.
                                                activity.removedUserIds.add(userId);
                                            }
                                            subscriber.onNext(removed);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            onError(throwable);
                                        }

                                        // An error emits nothing, so that id is neither recorded
                                        // as removed nor reported as failed.
                                        public void onError(Throwable e) {

                                        }
                                    });
                                }
                            }
                        }).delay(200L, TimeUnit.MILLISECONDS).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                onResult(aBoolean);
                            }

                            public void onResult(Boolean aBoolean) {
                                // Each success posts code 2; removeMessages collapses those still
                                // pending into one list update, which removes every confirmed id.
                                if (aBoolean) {
                                    activity.uiHandler.removeMessages(2);
                                    activity.uiHandler.sendEmptyMessage(2);
                                } else {
                                    // One failure re-enables the action text even when other ids
                                    // in the batch succeeded.
                                    activity.uiHandler.removeMessages(5);
                                    activity.uiHandler.sendEmptyMessage(5);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            public void onError(Throwable e) {

                            }
                        });

                    }

                    break;
            }
        }
    }
}
