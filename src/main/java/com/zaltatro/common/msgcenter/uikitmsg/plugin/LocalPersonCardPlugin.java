/*
 * Provides a locally generated person info card, plugin type 10103, that always uses holder style
 * 701. The card factory is built in the constructor from the application context. initChatUIData
 * leaves the entity untouched. genLocalPersonCardEntity builds an in-memory UI entity for a given
 * peer uid without storing it.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.ui.card.UserInfoCardFactory;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginType;

import de.greenrobot.event.EventBus;

@PluginType(type = 10103)
public class LocalPersonCardPlugin extends BasePlugin {

    private UserInfoCardFactory localPersonInfoCard;

    public LocalPersonCardPlugin(UIkitChatWindowBridge bridge) {
        super(bridge);
        localPersonInfoCard = new UserInfoCardFactory(KGCommonApplication.getContext(), bridge);
    }


    @Override
    public ChatViewHolder getHolder(int holderType) {
        // Every holder comes from the single factory created in the constructor.
        return localPersonInfoCard.createViewHolder();
    }

    @Override
    public void initChatUIData(UikitMsgUIEntity msgEntity, boolean firstLoad) {

    }

    @Override
    public int getHolderType(UikitMsgUIEntity uiEntity) {
        return 701;
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The message type 10103 matches this plugin, the message body is empty, owner is 3, and the
     * add time is fixed at 999. The current user is taken from EnvironmentUtils, and the message
     * id is taken from System.nanoTime().
     */
    public static UikitMsgUIEntity genLocalPersonCardEntity(long hisuid) {
        long msgid = System.nanoTime();
        //生成一条消息记录
        UikitMsgEntity entity = new UikitMsgEntity();
        entity.setTag("pwchat");
        entity.setMsgid(msgid);
        entity.setAddtime(999L);
        entity.setGroupuid(-1L);
        entity.setHisuid(hisuid);
        entity.setReadState(1);
        entity.setMyuid(EnvironmentUtils.getUserId());
        entity.setOwner(3);
        entity.setSendState(1);
        entity.setMessage("");
        entity.setMsgtype(10103);
        UikitMsgUIEntity uikitMsgUIEntity = new UikitMsgUIEntity();
        uikitMsgUIEntity.setUikitMsgEntity(entity);
        // Nothing is saved; the caller decides where the returned entity goes.
        return uikitMsgUIEntity;
    }


}
