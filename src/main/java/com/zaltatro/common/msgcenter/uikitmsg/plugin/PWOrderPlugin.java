/*
 * Handles order messages in the chat window and the order card pinned above the message list. Each
 * message's JSON is parsed into PWOrderEntity, which decides the path. A pushed message is shown
 * as a tips row, may insert a local game card, and triggers a server fetch. The fetched order or
 * skill data is wrapped in a new entity flagged isFromRequest and saved as a new message. A
 * flagged message is kept out of the list and deleted in initChatUIData, and is fed to the order
 * state machine in updateView. The fields mIsRequest, lastInsertTime and isShowingViewPager carry
 * state between calls.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.api.PWOrderApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWSkillDataInfo;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.card.OrderCard;
import com.zaltatro.common.msgcenter.uikitmsg.card.OrderPagerCard;
import com.zaltatro.common.msgcenter.uikitmsg.card.TipsViewFactory;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDao;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginType;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.action.OrderStateRegistry;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.action.PWOrderStateMachine;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.action.PWOrderStatusHandler;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.action.StateHandler;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.data.StatusTag;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;
import com.zaltatro.framework.common.utils.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@PluginType(type = 800001)
public class PWOrderPlugin extends BasePlugin {
    /**
     * Starts in state -1 with a no-op StateHandler. Its host is swapped between
     * PWOrderStatusHandler and OrderStateRegistry as order messages arrive.
     */
    private PWOrderStateMachine mOrderStateMachine;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them; used to clear mIsRequest and to bind the single card.
     */
    private Handler mH;
    /**
     * Set true when refreshViewPagerCard binds a non-empty list and false by refreshCard; hideCard
     * and showCard use it to pick which card to act on.
     */
    private boolean isShowingViewPager;
    private OrderPagerCard orderVPCard;
    private OrderCard orderCard;
    private TipsViewFactory listTipsCard;
    /**
     * True for 500 ms after requestSingleOrderInfo starts a fetch; calls made in that window are
     * dropped, not queued.
     */
    private boolean mIsRequest;
    /**
     * Wall-clock millis of the last local game card insert; it starts at 0, so the first insert
     * always passes the one-second gap check.
     */
    private long lastInsertTime;

    public PWOrderPlugin(UIkitChatWindowBridge bridgeable) {
        super(bridgeable);
        orderCard = new OrderCard(bridgeable);
        // Each tips row gets its text from getOrderContentCharSeq, so a row whose message fails to
        // parse receives null text.
        listTipsCard = new TipsViewFactory(new TipsViewFactory.TipsTextProvider() {
            @Override
            public CharSequence getText(UikitMsgUIEntity uiEntity) {
                return getOrderContentCharSeq(uiEntity);
            }
        }, bridgeable);
        mOrderStateMachine = new PWOrderStateMachine(-1, new StateHandler() {
            @Override
            public void handle(int state, UikitMsgUIEntity entity, UIkitChatWindowBridge host) {
            }
        });
        // Default host; initChatUIData may replace it with OrderStateRegistry when the current
        // user is the order's peiwan user.
        mOrderStateMachine.setHost(new PWOrderStatusHandler(this));
        mH = new Handler(Looper.getMainLooper());
    }

    /**
     * Re-parses the stored JSON on every call instead of using the parsed entity cached by
     * setParseUiData.
     */
    private CharSequence getOrderContentCharSeq(UikitMsgUIEntity entity) {
        PWOrderEntity parse = PWOrderEntity.parse(entity.getEntity().getMessage());
        return parse == null ? null : PWOrderUtils.linkifyContent(parse);
    }

    @Override
    public void updateView(UikitMsgUIEntity entity) {
        // Only entities built from fetched data drive the state machine; pushed messages are
        // ignored here.
        PWOrderEntity pworderEntity = PWOrderEntity.parse(entity.getEntity().getMessage());
        if (pworderEntity != null && pworderEntity.isFromRequest) {
            mOrderStateMachine.handleUpdate(entity, bridge);
        }
    }

    @Override
    public ChatViewHolder getHolder(int viewType) {
        // viewType is ignored and every row uses the tips holder, matching the fixed type 500 from
        // getHolderType.
        return listTipsCard.createViewHolder();
    }

    @Override
    public void initChatUIData(UikitMsgUIEntity entity, boolean fromHis) {
        PWOrderEntity pwOrderEntity = PWOrderEntity.parse(entity.getEntity().getMessage());
        if (pwOrderEntity == null) {
            entity.setListData(false);
            return;
        } else if (fromHis && pwOrderEntity.isFromRequest) {
            entity.setListData(false);
            return;
        }

        // The order number comes from orderInfo first and is then overwritten by
        // extras.order.order_no when present, so the push extras win.
        String orderNo = null;
        entity.setParseUiData(pwOrderEntity);
        if (pwOrderEntity.getOrderInfo() != null) {

            PWOrderInfo pworderInfo = pwOrderEntity.getOrderInfo();
            if (pworderInfo.getGame() != null) {
                String pic = pworderInfo.getGame().getPic();
                orderCard.setImageUrl(pic);
            }
            orderNo = pworderInfo.getOrderNo();
            // Compares user ids by value; if the current user is the order's peiwan user, the host
            // becomes OrderStateRegistry unless the current host already reports state type 1,
            // which keeps an existing host of that type instead of rebuilding it for every
            // message.
            boolean localOrderSkillInfoChange = EnvironmentUtils.getCurrentUserId() == pworderInfo.getPeiwanUserId();
            if (localOrderSkillInfoChange && (mOrderStateMachine.getHost() == null || (mOrderStateMachine.getHost().getStateType() != 1))) {
                mOrderStateMachine.setHost(new OrderStateRegistry(this));
            }
        }
        if (pwOrderEntity.getExtras() != null && pwOrderEntity.getExtras().order != null) {
            orderNo = pwOrderEntity.getExtras().order.order_no;
        }
        // Pushed messages are listed and trigger a fetch; fetched ones are hidden and removed from
        // the database by msgid.
        if (!pwOrderEntity.isFromRequest) {
            entity.setListData(true);
            handleSysPushTips(entity, fromHis, pwOrderEntity, orderNo);
        } else {
            entity.setListData(false);
            UikitMsgDao.deleteMsg(String.valueOf(entity.getEntity().getMsgid()));
        }
    }

    private void handleSysPushTips(UikitMsgUIEntity entity, boolean fromHis, PWOrderEntity pwOrderEntity, String orderNo) {
        // Messages already marked read (1) are skipped. The update at the end of this method marks
        // each handled message read, so a reload does not fetch again.
        if (entity.getEntity().getReadState() == 1) {
            return;
        }

        if (pwOrderEntity.extras != null && pwOrderEntity.extras.order != null) {
            PushExtraOrderInfo order = pwOrderEntity.extras.order;
            // insert at most one local game card per second
            if (pwOrderEntity.getOrderInfo() == null && order.status == 1 && mOrderStateMachine.getHost().getStateType() == 0 && System.currentTimeMillis() - lastInsertTime > 1000) {
                // The sticky StatusTag's count is reused as the game id of the replacement tag, or
                // 0 when none exists; e.g. a previous count of 7 gives StatusTag(order_no, 1, 7).
                // getHost() is non-null here because the constructor always sets a host.
                StatusTag statusTag = EventBus.getDefault().getStickyEvent(StatusTag.class);
                int gameId = statusTag != null ? statusTag.count : 0;
                EventBus.getDefault()
                        .postSticky(new StatusTag(order.order_no, order.status, gameId));
                // The card is timestamped one unit after the push message's addtime, for the
                // message's hisuid.
                LocalGameCardPlugin.insertLocalGameCard(entity.getEntity().getAddtime() + 1, order.order_no, entity.getEntity().getHisuid());
                lastInsertTime = System.currentTimeMillis();
            }
        }

        // With an order number only that order is fetched; without one the user's in-progress
        // order is requested, falling back to skills.
        if (!TextUtils.isEmpty(orderNo)) {
            requestSingleOrderInfo(entity.getUserEntity().userId, orderNo, false);
        } else {
            requestDoingOrderInfo(entity.getUserEntity().userId);
        }
        UikitMsgDao.updateReadStateById(String.valueOf(entity.getEntity().getMsgid()), 1);

    }

    @Override
    public int getHolderType(UikitMsgUIEntity entity) {
        return 500;
    }

    public void requestSingleOrderInfo(final long uid, String orderNo, final boolean idRequestSkillInfo) {
        // One fetch per 500 ms window: a call at t=0 fetches, one at t=300 is dropped, and one at
        // t=600 fetches again. The flag is set before the reset is posted, so the window is
        // counted from the first call.
        if (!mIsRequest) {
            mIsRequest = true;
            mH.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsRequest = false;

                }
            }, 500);
            // Work is subscribed on the io scheduler with no observeOn, so the callbacks below run
            // off the UI thread unless fetchOrder switches threads itself.
            PWOrderApi.fetchOrder(orderNo, idRequestSkillInfo)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<PWOrderApi.PWOrderInfoResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // In debug builds the error is printed and rethrown as a
                            // RuntimeException; otherwise it is ignored.
                            if (LogUtils.isDebug()) {
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                        }

                        @Override
                        public void onNext(PWOrderApi.PWOrderInfoResult pwOrderInfoResult) {
                            handleOrderInfo(pwOrderInfoResult);
                        }

                        private void handleOrderInfo(PWOrderApi.PWOrderInfoResult pwOrderInfoResult) {
                            // Only a response with status 1 and non-null data is saved; anything
                            // else is silently dropped.
                            if (pwOrderInfoResult != null && pwOrderInfoResult.getStatus() == 1 && pwOrderInfoResult.getData() != null) {
                                PWOrderInfo pworderInfo = pwOrderInfoResult.getData();
                                PWOrderEntity entity = new PWOrderEntity();
                                entity.setOrderInfo(pworderInfo);
                                entity.setState(pworderInfo.getStatus());
                                // The flag is serialized with the entity, so the saved message is
                                // recognized as fetched when parsed again. genSetExtrasType
                                // creates extras of type 1 here because a new entity has no
                                // extras.
                                entity.isFromRequest = true;
                                entity.setServerTime(pwOrderInfoResult.getServer_time());
                                entity.genSetExtrasType(1);
                                // The order is saved under the requesting uid, then a sticky
                                // StatusTag carries its number, status and game id.
                                saveMsgEntity(entity.toMessageStr(), uid);
                                EventBus.getDefault()
                                        .postSticky(new StatusTag(pworderInfo.getOrderNo(), pworderInfo.getStatus(), pworderInfo.getGameId()));
                            }

                        }
                    });
        }

    }


    /**
     * Static because it uses no instance state. It saves the user's in-progress order when one
     * exists, otherwise clears the sticky status and tries the skill list.
     */
    public static void requestDoingOrderInfo(final long uid) {
        PWOrderApi.fetchDoingOrder(String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<PWOrderApi.PWDoingOrderInfoResult>() {
                    @Override
                    public void call(PWOrderApi.PWDoingOrderInfoResult result) {
                        boolean hasPreparePlayOrder = false;
                        if (result != null && result.getStatus() == 1 && result.getData() != null) {
                            PWOrderApi.PWOrderInfoData pworderInfoData = result.getData();
                            // haveDoingOrder must equal 1 and orderInfo must be present; either
                            // missing counts as no in-progress order.
                            if (pworderInfoData.getHaveDoingOrder() == 1 && pworderInfoData.getOrderInfo() != null) {
                                PWOrderInfo pworderInfo = pworderInfoData.getOrderInfo();
                                PWOrderEntity entity = new PWOrderEntity();
                                entity.setOrderInfo(pworderInfo);
                                entity.setState(pworderInfo.getStatus());
                                entity.isFromRequest = true;
                                entity.setServerTime(result.getServer_time());
                                entity.genSetExtrasType(1);
                                saveMsgEntity(entity.toMessageStr(), uid);
                                EventBus.getDefault()
                                        .postSticky(new StatusTag(pworderInfo.getOrderNo(), pworderInfo.getStatus(), pworderInfo.getGameId()));
                                hasPreparePlayOrder = true;
                            }
                        }
                        // This branch also runs when the response failed or had bad status, so any
                        // failure clears the sticky tag to StatusTag(null, -1, 0).
                        if (!hasPreparePlayOrder) {
                            EventBus.getDefault()
                                    .postSticky(new StatusTag(null, -1, 0));
                            PWOrderApi.fetchSkills(String.valueOf(uid)).subscribeOn(Schedulers.io())
                                    .subscribe(new Action1<PWOrderApi.PwSkillInfoResult>() {
                                        @Override
                                        public void call(PWOrderApi.PwSkillInfoResult result) {
                                            if (result != null && result.getStatus() == 1 && result.getData() != null) {
                                                PWSkillDataInfo dataInfo = result.getData();
                                                // A skill entity is saved only when findActiveSkill
                                                // returns a skill; its state is -1 and it carries
                                                // skillInfo with no orderInfo.
                                                if (PWOrderUtils.findActiveSkill(dataInfo) != null) {
                                                    PWOrderEntity entity = new PWOrderEntity();
                                                    entity.setSkillInfo(dataInfo);
                                                    entity.setState(-1);
                                                    entity.isFromRequest = true;
                                                    entity.setServerTime(result.getServer_time());
                                                    entity.genSetExtrasType(1);
                                                    saveMsgEntity(entity.toMessageStr(), uid);
                                                }
                                            }

                                        }
                                    });
                        }

                    }
                });
    }


    /**
     * The pager card is created on first use and attached above the list only once. A null or
     * empty list changes nothing, including isShowingViewPager.
     */
    public void refreshViewPagerCard(ArrayList<OrderCard> orderCardList, UIkitChatWindowBridge bridge) {
        if (orderVPCard == null) {
            orderVPCard = new OrderPagerCard(bridge);
        }
        if (!CollectionUtils.isEmpty(orderCardList)) {
            orderVPCard.bindCards(orderCardList);
            if (bridge != null && !orderVPCard.isAttached()) {
                // The layout height is the measured height of the first card's view, so all pages
                // are sized like the first.
                bridge.addToListOutTop(orderVPCard.createView(),
                        new MainChatView.LayoutOptions(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), true,
                                ViewUtils.getViewHeight(orderCardList.get(0).createView())));
            }
            isShowingViewPager = true;
        }
    }


    /**
     * Stores a synthetic message in the pwchat table. addtime is in seconds and msgid comes from
     * System.nanoTime(), so two saves in a row get distinct ids. The passed uid becomes the
     * entity's int uid, with groupId -1 and msgtype 800.
     */
    private static void saveMsgEntity(String message, long sourceId) {
        long now = System.nanoTime();
        MsgEntity entity = new MsgEntity();
        entity.tag = "pwchat";
        entity.addtime = System.currentTimeMillis() / 1000;
        entity.msgid = now;
        entity.groupId = -1;
        entity.uid = (int) sourceId;
        entity.msgtype = 800;
        entity.message = message;
        // Both callbacks are empty. Passing the error action still matters: RxJava 1 throws
        // OnErrorNotImplementedException when a subscribe with no error callback receives an
        // error.
        UikitMsgDbHelper.toUikitMsgObservable("pwchat", entity, 3).subscribe(new Action1<UikitMsgEntity>() {
            @Override
            public void call(UikitMsgEntity saved) {
                onSaved(saved);
            }

            protected void onSaved(UikitMsgEntity saved) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onSaveError(throwable);

            }

            protected void onSaveError(Throwable throwable) {

            }
        });
    }

    /**
     * Hides only the card last shown, as chosen by isShowingViewPager; the other card is left as
     * it is.
     */
    public void hideCard() {
        if (!isShowingViewPager) {
            if (orderCard != null) {
                orderCard.hide();
            }
        } else {
            if (orderVPCard != null) {
                orderVPCard.hide();
            }
        }
    }

    /**
     * Mirror of hideCard: shows whichever card was last bound.
     */
    public void showCard() {
        if (!isShowingViewPager) {
            if (orderCard != null) {
                orderCard.show();
            }
        } else {
            if (orderVPCard != null) {
                orderVPCard.show();
            }
        }
    }

    public void setCardIcon(String url) {
        if (orderCard != null) {
            orderCard.setImageUrl(url);
        }
    }

    /**
     * The card is attached once with height -1. Binding is posted to the main looper, so it runs
     * on the UI thread after the current message, while the flag switches to the single card at
     * once.
     */
    public void refreshCard(final OrderCard.OrderCardData cardData, UIkitChatWindowBridge bridge) {
        if (orderCard != null) {
            if (bridge != null && !orderCard.isAttached()) {
                bridge.addToListOutTop(orderCard.createView(),
                        new MainChatView.LayoutOptions(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), true, -1));
            }
            mH.post(new Runnable() {
                @Override
                public void run() {
                    orderCard.bind(cardData);
                }
            });
            isShowingViewPager = false;
        }
    }

    /**
     * Forwarded to the single order card only; the pager card gets no listener.
     */
    public void setMenuBtnClick(View.OnClickListener onClickListener) {
        if (orderCard != null) {
            orderCard.setMenuClickListener(onClickListener);
        }
    }

    @Override
    public void destroy() {
        // Lets the state machine leave its current state when the plugin is torn down.
        if (mOrderStateMachine != null) {
            mOrderStateMachine.leaveCurrent();
        }
    }

    /**
     * JSON model of an order message. Gson reads and writes its package-private fields too, so
     * isFromRequest, state and serverTime survive the round trip through toMessageStr and parse.
     */
    public static class PWOrderEntity implements NoProguard {
        String content;
        public PushHLInfo[] hl;
        public PushExtraInfo extras;
        PWOrderInfo orderInfo;
        PWSkillDataInfo skillInfo;
        int state;
        long serverTime;
        boolean isFromRequest;

        public void genSetExtrasType(int type) {
            // Only a missing extras object is created with the given type; existing extras keep
            // their own type unchanged.
            if (extras == null) {
                extras = new PushExtraInfo();
                extras.type = type;
            }
        }

        public PWSkillDataInfo getSkillInfo() {
            return skillInfo;
        }

        public void setSkillInfo(PWSkillDataInfo skillInfo) {
            this.skillInfo = skillInfo;
        }

        public PWOrderInfo getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(PWOrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String toMessageStr() {
            // A new Gson instance is created on every call; serialization includes null-free
            // fields only, since Gson skips nulls by default.
            Gson mGson = new Gson();
            return mGson.toJson(this);
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public PushExtraInfo getExtras() {
            return extras;
        }

        public void setExtras(PushExtraInfo extras) {
            this.extras = extras;
        }

        public static PWOrderEntity parse(String msg) {
            // Malformed JSON is logged and yields null, as does a null message, so every caller
            // checks for null before using the result.
            try {
                Gson mGson = new Gson();
                return mGson.fromJson(msg, PWOrderEntity.class);
            } catch (Throwable e) {
                LogUtils.logError(e);
            }
            return null;
        }
    }

    /**
     * Field names are snake_case with no annotations, so they must match the push JSON keys
     * exactly for Gson to fill them.
     */
    public static class PushExtraInfo implements NoProguard {
        public PushExtraHLInfo[] hl;
        public int type;
        public PushExtraOrderInfo order;
        public String bzname;
    }

    public static class PushExtraOrderInfo implements NoProguard {
        /**
         * Status 1 is the only value for which handleSysPushTips considers inserting a local game
         * card.
         */
        public int status;
        public String order_no;
    }

    public static class PushExtraHLInfo implements NoProguard {
        public PushExtraHLParamsInfo params;
        public int jump_type;
    }

    public static class PushHLInfo implements NoProguard {
        public String color;
    }

    public static class PushExtraHLParamsInfo implements NoProguard {
        public String url;
    }
}
