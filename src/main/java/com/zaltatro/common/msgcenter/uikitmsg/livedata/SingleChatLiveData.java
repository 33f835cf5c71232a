/*
 * Loads the one-to-one chat between the current user and chatKey.hisUid, filtered by msgTags,
 * without attaching user info.
 */
package com.zaltatro.common.msgcenter.uikitmsg.livedata;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;

import java.util.List;

public class SingleChatLiveData extends UikitBaseLiveData {

    public SingleChatLiveData(ChatKey key, List<String> list) {
        super(key, list);
    }

    @Override
    public List<UikitMsgUIEntity> loadItems() {
        return UikitMsgDbHelper.queryUikitMsgs(msgTags, EnvironmentUtils.getUserId(), chatKey.hisUid);
    }
}
