/*
 * Loads a paged slice of group messages for chatKey.groupUid and the current user, then attaches a
 * UserEntity to each message. It reuses entries from a per-instance cache across reloads, so
 * repeated refreshes skip database lookups for known users.
 */
package com.zaltatro.common.msgcenter.uikitmsg.livedata;

import android.text.TextUtils;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDao;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UserEntity;
import com.zaltatro.common.msgcenter.uikitmsg.utils.MsgUiUtils;

import java.util.HashMap;
import java.util.List;

public class GroupChatLiveData extends UikitBaseLiveData {

    /**
     * Keyed by uid and kept for the life of this LiveData. Only database results are stored, and
     * an entry with an empty avatarUrl is looked up again on every load.
     */
    private HashMap<Long, UserEntity> userCache = new HashMap();

    public GroupChatLiveData(ChatKey key, List<String> list) {
        super(key, list);
    }

    @Override
    public List<UikitMsgUIEntity> loadItems() {
        List<UikitMsgUIEntity> list = UikitMsgDbHelper.queryUikitMsgsPaged(msgTags, EnvironmentUtils.getUserId(), chatKey.groupUid);
        attachUsers(list);
        return list;
    }

    private void attachUsers(List<UikitMsgUIEntity> list) {
        UikitMsgEntity msg;
        for (UikitMsgUIEntity item : list) {
            msg = item.getEntity();
            // An owner of 1 selects the current user's id; any other value uses the message's
            // hisuid, so the user's own messages and others' messages share one cache.
            long hisUid = msg.getOwner() == 1 ? EnvironmentUtils.getUserId() : item.getEntity().getHisuid();
            UserEntity entity = userCache.get(hisUid);
            if (null == entity || TextUtils.isEmpty(entity.avatarUrl)) {
                // Same first-tag lookup as the conversation list, so msgTags must not be empty.
                entity = UikitMsgDao.queryUserInfo(msgTags.get(0), hisUid);
                if (null == entity) {
                    // fall back to the nickname carried in the message; not cached
                    entity = new UserEntity(msg.getHisuid(), MsgUiUtils.parseNickname(msg.getMessage()));
                } else {
                    userCache.put(hisUid, entity);
                }
            }
            item.setUserEntity(entity);
        }
    }
}
