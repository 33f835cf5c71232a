/*
 * Creates and shows locally inserted game card messages of type 10101. insertLocalGameCard
 * serializes a LocalGameInfoData holding an order number with Gson and saves it as a MsgEntity
 * through UikitMsgDbHelper. When that message is loaded, initChatUIData checks it against the
 * sticky StatusTag on the default EventBus: it deletes the message and hides it if it no longer
 * matches, and otherwise attaches the parsed data. The plugin registers on the default EventBus
 * when constructed and unregisters in destroy. The card factory exists only after updateView has
 * seen an entity carrying LocalGameInfoData, so getHolder and GameCardEntry events depend on that
 * call coming first.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.api.GameCard;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.ui.card.GameInfoCardFactory;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.data.GameCardEntry;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.data.StatusTag;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDao;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginType;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import de.greenrobot.event.EventBus;

@PluginType(type = 10101)
public class LocalGameCardPlugin extends BasePlugin {

    private GameInfoCardFactory localGameInfoCard;

    public LocalGameCardPlugin(UIkitChatWindowBridge bridge) {
        super(bridge);
        // Registration lets onEventBackgroundThread receive GameCardEntry events; destroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on an EventBus background thread, and an event that arrives before updateView has
     * created the factory is dropped.
     */
    public void onEventBackgroundThread(GameCardEntry entry) {
        if (localGameInfoCard != null) {
            localGameInfoCard.notifyCard(entry.isSelected(), entry.getListBean());
        }
    }

    @Override
    public ChatViewHolder getHolder(int holderType) {
        return localGameInfoCard.createViewHolder();
    }

    @Override
    public void updateView(UikitMsgUIEntity uiEntity) {
        LocalGameInfoData localGameInfoData = uiEntity.getUiData(LocalGameInfoData.class);
        if (localGameInfoData != null) {
            // Built lazily once, with the message host from the bridge's model, and then reused
            // for every later entity.
            if (localGameInfoCard == null) {
                localGameInfoCard = new GameInfoCardFactory(bridge.getMsgModel().getMsgHost(), bridge);
            }
        }

    }

    @Override
    public void initChatUIData(UikitMsgUIEntity msgEntity, boolean firstLoad) {
        LogUtils.log("msgc gamecard initChatUIData 展示本地游戏名片!");
        boolean isUnSended = false;
        // The sticky event is the last StatusTag posted to the default bus, or null if none was
        // posted.
        StatusTag stickyEvent = EventBus.getDefault().getStickyEvent(StatusTag.class);
        LocalGameInfoData uiData = LocalGameInfoData.parse(msgEntity.getEntity().getMessage());
        // The card counts as unsent when a StatusTag exists and is a placeholder, or its code is
        // not 1, or its text differs from the parsed order number. For example, code 1 with text
        // "A" against orderNo "B" is unsent; with no sticky event the card is never unsent.
        if ((stickyEvent != null && (stickyEvent.isPlaceholder() || stickyEvent.code != 1))
                || (uiData != null && stickyEvent != null && !TextUtils.equals(uiData.orderNo, stickyEvent.text))) {
            isUnSended = true;
        }
        if (isUnSended) {
            // Removes the stored message by its id and keeps it out of the list.
            UikitMsgDao.deleteMsg(String.valueOf(msgEntity.getEntity().getMsgid()));
            msgEntity.setListData(false);
        } else {
            // If parsing failed, neither flag is set and no UI data is attached.
            if (uiData != null) {
                if (stickyEvent != null) {
                    // The sticky event's count becomes the card's game id.
                    uiData.setGameId(stickyEvent.count);
                }
                msgEntity.setParseUiData(uiData);
                msgEntity.setListData(true);
                LogUtils.log("msgc gamecard uiData.isSended " + uiData.isSended);
            }
        }
    }

    @Override
    public int getHolderType(UikitMsgUIEntity uiEntity) {
        // Every local game card uses style 700, whatever the entity holds.
        return 700;
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores a new local card whose message body is the serialized LocalGameInfoData, with sTime
     * as its add time and uid as its owner uid.
     */
    public static void insertLocalGameCard(long sTime, String orderNo, long uid) {
        String msgStr = new LocalGameInfoData(orderNo).toMessageStr();
        saveMsgEntity(msgStr, uid, sTime);
    }


    private static void saveMsgEntity(String msg, long myuid, long addtime) {
        long u_msgid = System.nanoTime();
        MsgEntity entity = new MsgEntity();
        entity.tag = "pwchat";
        entity.addtime = addtime;
        entity.msgid = u_msgid;
        entity.groupId = -1;
        entity.uid = (int) myuid;
        // msgtype 10101 matches this plugin's type, so the saved message is rendered by this
        // plugin.
        entity.msgtype = 10101;
        entity.message = msg;
        // subscribe() starts the save.
        UikitMsgDbHelper.toUikitMsgObservable("pwchat", entity, 0L).subscribe();
        LogUtils.log("msgc LocalGameInfoCard saveMsgEntity save msgid " + u_msgid);
    }


    /**
     * Serialized as-is by Gson into the message body and read back with Gson in parse, so field
     * names double as JSON keys.
     */
    public static class LocalGameInfoData implements NoProguard {
        String alert = "[游戏名片]";
        String orderNo;
        GameCard.DataBeanX.ListBean cardData;
        boolean isSended;
        String editUrl;
        int gameId;

        public LocalGameInfoData(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public boolean isSended() {
            return isSended;
        }

        public String toMessageStr() {
            return new Gson().toJson(this);
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public GameCard.DataBeanX.ListBean getCardData() {
            return cardData;
        }

        public void setCardData(GameCard.DataBeanX.ListBean card) {
            this.cardData = card;
        }

        public void setSended(boolean sended) {
            isSended = sended;
        }

        public String getEditUrl() {
            return editUrl;
        }

        public void setEditUrl(String editUrl) {
            this.editUrl = editUrl;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        /**
         * Any Throwable during parsing is logged and turns into a null result.
         */
        public static LocalGameInfoData parse(String message) {
            LocalGameInfoData uiData1 = null;
            try {
                uiData1 = new Gson().fromJson(message, LocalGameInfoData.class);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            return uiData1;
        }
    }


}
