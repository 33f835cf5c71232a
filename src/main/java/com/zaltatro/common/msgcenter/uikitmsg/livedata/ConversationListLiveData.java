/*
 * Builds the conversation list from the latest message of each conversation. It drops any
 * conversation whose other party is the current user and pairs each remaining message with user
 * info. loadItems runs on the base class's executor thread, and an empty query result gives an
 * empty list.
 */
package com.zaltatro.common.msgcenter.uikitmsg.livedata;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDao;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UserEntity;
import com.zaltatro.common.msgcenter.uikitmsg.utils.MsgUiUtils;
import com.zaltatro.framework.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationListLiveData extends UikitBaseLiveData {

    public ConversationListLiveData(ChatKey key, List<String> list) {
        super(key, list);
    }

    @Override
    public List<UikitMsgUIEntity> loadItems() {
        List<UikitMsgUIEntity> list = new ArrayList<>();
        List<UikitMsgEntity> entities = UikitMsgDao.queryLatestConversations();
        UikitMsgUIEntity uiEntity;
        if (CollectionUtils.isNotEmpty(entities)) {
            UserEntity userEntity;
            for (UikitMsgEntity entity : entities) {
                // skip conversations with the current user
                if (EnvironmentUtils.getUserId() == entity.getHisuid())
                    continue;
                // User info is looked up by the first tag only, so msgTags must hold at least one
                // entry.
                userEntity = UikitMsgDao.queryUserInfo(msgTags.get(0), entity.getHisuid());
                uiEntity = new UikitMsgUIEntity();
                uiEntity.setUikitMsgEntity(entity);
                // When no stored user exists, a UserEntity is built from hisuid and the nickname
                // that MsgUiUtils parses out of the message text.
                if (null == userEntity) {
                    userEntity = new UserEntity(entity.getHisuid(), MsgUiUtils.parseNickname(entity.getMessage()));
                    uiEntity.setUserEntity(userEntity);
                } else {
                    uiEntity.setUserEntity(userEntity);
                }
                list.add(uiEntity);
            }
        }
        return list;
    }
}
