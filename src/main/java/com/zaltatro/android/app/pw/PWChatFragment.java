/*
 * Runs a one-to-one chat screen with a single peer, who is read from the fragment arguments. On
 * view creation it sets up the title bar and a PWChatPlugin presenter with two input plugins, and
 * links the presenter, the MainChatView and the fragment through ChatWindowRegistry. It then loads
 * the peer's profile to fill the title, the online indicator and the follow button, caches that
 * profile in the local database, and subscribes to quick-post suggestions. The profile callback,
 * the presenter's view-state listener and refreshOnlineStatus share the fields userInfo, online
 * and lastSeenTime. onDestroy deletes stored entries for this peer, posts a change event, closes
 * the chat window and unsubscribes the tracked subscriptions.
 */
package com.zaltatro.android.app.pw;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.miniapp.utils.MiniAppUrlUtils;
import com.zaltatro.android.app.pw.plugin.GameCardPlugin;
import com.zaltatro.android.app.pw.plugin.PersonCardPlugin;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.base.page.FragmentTitle;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.api.PWUserAndRelationInfoApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.PWUserAndRelationInfoApi.PWUserInfoResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.PeiwanApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgQuickPost;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDao;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UserEntity;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.data.CardContent;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.data.StatusTag;
import com.zaltatro.common.msgcenter.uikitmsg.model.ChatWindowRegistry;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.LocalPersonCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.PWOrderPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.msgcenter.uikitmsg.utils.UikitMsgChangedEvent;
import com.zaltatro.common.msgcenter.uikitmsg.utils.text.TextSanitizer;
import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 聊天界面主页面
 *
 */
@FragmentAnnotation(value = 289453789)
@FragmentTitle(title = "陪玩私聊页")
public class PWChatFragment extends DelegateFragment {
    private MainChatView chatView;
    private long chatUid;
    private String chatNick;
    private PWUserInfo userInfo;
    private UikitMsgUIEntity localPersonCardEntity;
    private PWChatPlugin chatPresenter;
    private Button attentionButton;
    /**
     * True while a follow or unfollow request is in flight, and cleared when its result arrives;
     * the follow button's click handler ignores taps while it is set.
     */
    private boolean followRequestPending;
    private Subscription quickPostSubscription;
    /**
     * Read from the arguments and passed on to the presenter as an extra under the same key.
     */
    private boolean canUseFirstPrice;
    /**
     * Last state given to setOnlineState; once it is true, refreshOnlineStatus stops changing the
     * indicator.
     */
    private boolean online;
    /**
     * Threshold time used by refreshOnlineStatus: a peer message must be newer than this to mark
     * the peer online. The profile callback sets it to lastOnlineTime + 600.
     */
    private long lastSeenTime;
    /**
     * Collects the profile and follow request subscriptions so onDestroy can unsubscribe any that
     * are still active.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.uikit_msgc_chat_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, because the peer id, nickname and first-price flag
        // are all required before initViews runs.
        chatUid = getArguments().getLong("PW_ChatUid");
        chatNick = getArguments().getString("PW_ChatNick");
        canUseFirstPrice = getArguments().getBoolean("key_can_use_first_price");
        // The nickname is sanitized before it is used for the title and for the ChatKey built in
        // initViews.
        chatNick = TextSanitizer.sanitize(chatNick);
        // Registration is needed for onEventMainThread to receive CardContent events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initViews();
        // Must run after initViews, because chatPresenter and chatView are only created there;
        // called earlier, it would link null objects.
        ChatWindowRegistry.getInstance().linkChatWindow(chatPresenter, chatView, this);
    }

    /**
     * The EventBus main-thread handler for CardContent. It opens the card's title as a URL. When
     * the card has no ChatKey, it falls back to the current peer, using the same key that
     * initViews builds.
     */
    public void onEventMainThread(CardContent cardContent) {
        ChatKey card = cardContent.getCard();
        if (card == null) {
            card = new ChatKey(0, chatUid, chatNick);
        }
        // The peer id, name and auto-web flag are also written into this fragment's own arguments
        // before interceptUrl sees the fragment.
        getArguments().putLong(KGFelxoWebFragment.EXTRA_USER_ID, card.hisUid);//陪玩用户id
        getArguments().putString(PWWebFragment.EXTRA_USER_NAME, card.label);//陪玩用户名
        getArguments().putBoolean("KG_FELXO_WEB_IS_AUTO_WEB_VIEW", true);
        // If interceptUrl does not handle the URL, a KGFelxoWebFragment is opened instead, with
        // the title as web_url and the description as web_title.
        if (!MiniAppUrlUtils.interceptUrl(PWChatFragment.this, cardContent.getTitle(), false)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", cardContent.getTitle());
            bundle.putString("web_title", cardContent.getDescription());
            bundle.putLong(PWWebFragment.EXTRA_USER_ID, card.hisUid);//陪玩用户id
            bundle.putString(PWWebFragment.EXTRA_USER_NAME, card.label);//陪玩用户名
            bundle.putBoolean("KG_FELXO_WEB_IS_AUTO_WEB_VIEW", true);
            startFragment(KGFelxoWebFragment.class, bundle);
        }
    }

    /**
     * Every precondition must hold: the view and adapter exist, both the profile and the local
     * card entity are loaded, and isPeiwanUser is 1. It is called from both the profile callback
     * and the view-state listener, so whichever of the two finishes last performs the insertion.
     */
    private void insertLocalPersonCard() {
        if (chatView != null && chatView.getAdapter() != null) {
            if (userInfo != null && localPersonCardEntity != null) {
                if (userInfo.getIsPeiwanUser() == 1) {
                    // The entity's UI data is refreshed on every call, but the list is only
                    // changed and notified when the entity is not already present, so the card is
                    // never added twice at position 0.
                    localPersonCardEntity.setParseUiData(userInfo);
                    if (!chatView.getAdapter().getItems().contains(localPersonCardEntity)) {
                        chatView.getAdapter().getItems().add(0, localPersonCardEntity);
                        chatView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Publishes this peer under the scene name pw_chat while the page is visible;
        // onFragmentPause publishes an empty scene name for the same peer.
        ChatWindowRegistry.publishCurrentScene(null, chatUid, "pw_chat");
        StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_CHAT_PAGE_SHOW)
                .setFo(getSourcePath()));
    }

    /**
     * Order matters. The title delegate is enabled before it is used, attentionButton is assigned
     * before loadUserInfo (whose callback touches it), and chatPresenter exists before
     * onViewCreated links it.
     */
    private void initViews() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleBarType(0);
        getTitleDelegate().setTitleColor(0xFF000000);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setRightIconVisible(false);
        attentionButton = (Button) findViewById(R.id.title_bar_btn_attention);
        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // tracking failures are ignored
                }
                // Drops taps while a previous follow request is pending, so two toggles cannot
                // race.
                if (followRequestPending) {
                    return;
                }
                // Without a loaded profile the current relation is unknown, so the tap is ignored.
                if (userInfo == null) {
                    return;
                }
                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_CHAT_CLICK_FOLLOW)
                        .setFo(getSourcePath()));
                toggleFollow(userInfo.getRel());
            }
        });
        getTitleDelegate().setOnBackClickListener(new TitleDelegate.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                DeviceUtils.hideSoftInput(getActivity());
                finish();
            }
        });
        getTitleDelegate().setTitle(chatNick);
        ChatKey chatKey = new ChatKey(0, chatUid, chatNick);
        chatPresenter = new PWChatPlugin(chatKey);
        chatPresenter.addInputPlugin(new PersonCardPlugin());
        chatPresenter.addInputPlugin(new GameCardPlugin());
        chatPresenter.putExtra("key_can_use_first_price", canUseFirstPrice);
        // When the view becomes prepared, requests the peer's in-progress order and creates the
        // local person card entity once. On every state change it then tries the card insertion
        // and re-checks online status.
        chatPresenter.setViewStateListener(isPrepared -> {
            if (isPrepared) {
                PWOrderPlugin.requestDoingOrderInfo(chatUid);
                if (localPersonCardEntity == null) {
                    localPersonCardEntity = LocalPersonCardPlugin.genLocalPersonCardEntity(chatUid);
                }
            }
            insertLocalPersonCard();
            refreshOnlineStatus();
        });

        chatView = (MainChatView) findViewById(R.id.uikit_msgc_chat_main_view);

        loadUserInfo();
        subscribeQuickPost();
    }

    /**
     * Scans at most the last 10 list items; for 25 items it checks indexes 15 to 24, and for 4
     * items it checks 0 to 3. Any Throwable, such as a missing adapter before the view is ready,
     * is swallowed and leaves the state unchanged.
     */
    private void refreshOnlineStatus() {
        try {
            int size = chatView.getAdapter().getItems().size();
            // only the last 10 messages are checked
            for (int i = Math.max(0, size - 10); i < size; i++) {
                UikitMsgUIEntity entity = chatView.getAdapter().getItems().get(i);
                if (entity.getUserEntity().userId == chatUid) {
                    LogUtils.debug("refreshOnline " + entity.getEntity().getMessage());
                    // Only a peer message newer than lastSeenTime can flip the peer to online, and
                    // only while offline. For example, lastOnlineTime 1000 gives a threshold of
                    // 1600, so a peer message stamped 1700 marks the peer online and moves the
                    // threshold to 1700.
                    if (entity.getEntity().getAddtime() > lastSeenTime && !online) {
                        lastSeenTime = entity.getEntity().getAddtime();
                        setOnlineState(true);
                        LogUtils.debug("refreshOnline setOnline" + entity.getEntity().getMessage());
                    }
                }

            }
        } catch (Throwable e) {
        }
    }

    /**
     * Fetches the peer profile, computes the audio duration on the io scheduler, then applies the
     * result on the main thread.
     */
    private void loadUserInfo() {
        Subscription subscription = PWUserAndRelationInfoApi.requestUserInfo(String.valueOf(chatUid))
                .observeOn(Schedulers.io())
                .map(new Func1<PWUserInfoResult, PWUserInfoResult>() {
                    @Override
                    public PWUserInfoResult call(PWUserInfoResult result) {
                        if (result != null && result.getData() != null && result.getData().getUserInfo() != null) {
                            String audio = result.getData().getUserInfo().getAudio();
                            if (!TextUtils.isEmpty(audio)) {
                                // The duration is computed in the io map step so that this work
                                // stays off the main thread.
                                long duration = PWOrderUtils.getAudioDuration(audio);
                                result.getData().getUserInfo().setAudioDuration(duration);
                            }
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PWUserInfoResult>() {
                    @Override
                    public void call(PWUserInfoResult result) {
                        if (result != null && result.getData() != null && result.getData().getUserInfo() != null) {
                            PWUserInfo user = result.getData().getUserInfo();
                            userInfo = user;
                            long serverTime = result.getServer_time();
                            long lastOnlineTime = user.getLastOnlineTime();
                            // The peer counts as online if they were last online less than 600
                            // before the server time. With server time 2000, a lastOnlineTime of
                            // 1500 gives 2100 > 2000 (online), while 1300 gives 1900 (offline).
                            boolean online = lastOnlineTime + 600 > serverTime;
                            setOnlineState(online);
                            updateFollowButton(result.getData().getRel());
                            getTitleDelegate().setTitle(TextSanitizer.sanitize(user.getName()));
                            insertLocalPersonCard();
                            saveUserEntity(userInfo);
                            // Sets the threshold so that refreshOnlineStatus only reacts to
                            // messages newer than the end of this online window.
                            lastSeenTime = lastOnlineTime + 600;
                        } else {
                            // A missing profile hides the follow button; userInfo stays as before,
                            // so follow taps remain ignored if no profile was ever loaded.
                            attentionButton.setVisibility(View.GONE);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Runs on UiWorker. It writes the peer's id, sanitized name, picture and gender under pwchat
     * only when no entry exists or the stored entry's toString differs.
     */
    private void saveUserEntity(PWUserInfo user) {
        UiWorker.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserEntity userEntity = new UserEntity(user.getUserId(), TextSanitizer.sanitize(user.getName()), user.getPic(), user.getGender());
                UserEntity oldUserEntity = UikitMsgDao.queryUserInfo("pwchat", user.getUserId());
                if(oldUserEntity == null || !TextUtils.equals(userEntity.toString(), oldUserEntity.toString())){
                    UikitMsgDao.saveUserInfo("pwchat", user.getUserId(), userEntity);
                }
            }
        });
    }

    /**
     * param is the relation code. A followed code sends unfollow, and any other code sends follow.
     */
    private void toggleFollow(int param) {
        followRequestPending = true;
        if (!isFollowed(param)) {
            Subscription subscription = PWUserAndRelationInfoApi.follow(String.valueOf(chatUid))
                    .subscribe(new Action1<BaseApiResult>() {
                        @Override
                        public void call(BaseApiResult result) {
                            followRequestPending = false;
                            // A null result shows a failure toast. A non-null result reloads the
                            // profile so the button matches the server, and shows the success
                            // toast only when status is 1.
                            if (result == null) {
                                ToastUtil.show(getContext(), "关注失败");
                            } else {
                                if (result.getStatus() == 1) {
                                    ToastUtil.show(getContext(), "已关注");
                                }
                                loadUserInfo();
                            }
                        }
                    });
            subscriptions.add(subscription);
        } else {
            Subscription subscription = PWUserAndRelationInfoApi.unfollow(String.valueOf(chatUid))
                    .subscribe(new Action1<BaseApiResult>() {
                        @Override
                        public void call(BaseApiResult result) {
                            followRequestPending = false;
                            // Mirrors the follow branch: null means failure, status 1 shows the
                            // success toast, and any non-null result triggers a profile reload.
                            if (result == null) {
                                ToastUtil.show(getContext(), "取消关注失败");
                            } else {
                                if (result.getStatus() == 1) {
                                    ToastUtil.show(getContext(), "已取消关注");
                                }
                                loadUserInfo();
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    /**
     * The button is hidden once the peer is followed, so in practice only the 关注 label is ever
     * shown.
     */
    private void updateFollowButton(int param) {
        boolean followed = isFollowed(param);
        String text = followed ? "已关注" : "关注";
        attentionButton.setText(text);
        attentionButton.setVisibility(followed ? View.GONE : View.VISIBLE);
    }

    /**
     * Relation codes 1 and 3 count as followed; every other code, such as 0 or 2, does not.
     */
    private boolean isFollowed(int param) {
        return param == 1 || param == 3;
    }

    /**
     * Colours both the dot and the label green or grey, sets the text, and stores the flag that
     * refreshOnlineStatus reads.
     */
    private void setOnlineState(Boolean online) {
        View onlineIndicator = findViewById(R.id.chat_title_bar_online_point);
        TextView onlineText = (TextView) findViewById(R.id.chat_title_bar_online_text);

        int color = online ? Color.parseColor("#30E797") : Color.parseColor("#C0C7D7");
        onlineIndicator.setBackgroundColor(color);
        onlineText.setTextColor(color);
        onlineText.setText(online ? "在线" : "离线");
        this.online = online;
    }

    @Override
    public void onInitSoftInputMode() {
        // Resizes the window for the keyboard so the input stays visible, and keeps the keyboard
        // hidden when the page opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the stored entries for this peer, then posts UikitMsgChangedEvent so other
        // message lists can refresh; errors are ignored and no event is posted. This subscription
        // is not tracked in subscriptions.
        loadOnlineStatus("pwchat", String.valueOf(chatUid)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean done) {
                EventBus.getDefault().post(new UikitMsgChangedEvent());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        // The window is closed by a key made of the plugin name plus this fragment's hashCode.
        ChatWindowRegistry.getInstance().closeChatWindow(PWChatPlugin.PLUGIN_NAME + hashCode());
        if (chatView != null) {
            chatView.release();
        }
        EventBus.getDefault().unregister(this);
        // Clears any sticky StatusTag event so it is not delivered to a later subscriber.
        EventBus.getDefault().removeStickyEvent(StatusTag.class);
        if (quickPostSubscription != null) {
            quickPostSubscription.unsubscribe();
        }
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chatView != null) {
            // Puts the input into a non-editable state while the page is paused.
            chatView.setEditableState(false);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        ChatWindowRegistry.publishCurrentScene(null, chatUid, "");
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public int getStatusBarActionType() {
        return 1;
    }

    /**
     * Asynchronously deletes the stored entries of type 1 under the given category and key, and
     * emits a Boolean when done.
     */
    private Observable<Boolean> loadOnlineStatus(String chat, String chatUid) {
        return UikitMsgDbHelper.deleteByTypeAndKeyAsync(chat, 1, chatUid);
    }

    /**
     * Greetings and refusal lists are each shown when non-null, greetings first. The subscription
     * is kept separately and unsubscribed in onDestroy.
     */
    private void subscribeQuickPost() {
        quickPostSubscription = PeiwanApi.getQuickPost()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UikitMsgQuickPost>() {
                    @Override
                    public void call(UikitMsgQuickPost quickPost) {
                        if (quickPost != null && chatView != null && quickPost.getData() != null) {
                            if (quickPost.getData().getGreetings() != null) {
                                chatView.showQuickMessages(true, quickPost.getData().getGreetings());
                            }
                            if (quickPost.getData().getRefusal() != null) {
                                chatView.showQuickMessages(true, quickPost.getData().getRefusal());
                            }
                        }
                    }
                });
    }
}
