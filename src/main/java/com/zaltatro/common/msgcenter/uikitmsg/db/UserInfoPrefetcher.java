/*
 * Fetches and caches user profiles for a batch of user ids in the background process. It finds the
 * handler model that owns the tag, then asks that model for each positive id and saves non-null
 * results through UikitMsgDao. Ids already cached are skipped unless forceReplace is set.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitMsgHandler;

public class UserInfoPrefetcher {

    public static void prefetchUserInfo(final String msgTag, final long[] userIds,final int source, boolean forceReplace) {
        UikitMsgBackgroudProcess process = UikitMsgBackgroudProcess.getInstance();
        final UikitMsgHandler model = process.findModel(msgTag);
        if (model == null) {
            return;
        }
        // findModel matched on this same containment test, so the tag is always replaced by the
        // model's first tag. As a result, all tags of one model read and write one shared user
        // cache.
        String theMsgTag = msgTag;
        if (model.getTags().contains(msgTag)) {
            theMsgTag = model.getTags().get(0);
        }
        if (userIds == null || userIds.length < 1) {
            return;
        }
        for (long userId : userIds) {
            if (userId <= 0) {
                continue;
            }
            if (UikitMsgDao.queryUserInfo(theMsgTag, userId) == null || forceReplace) {
                final UserEntity userEntity = model.requestUserInfo(theMsgTag, userId, source);
                if(userEntity != null) {
                    UikitMsgDao.saveUserInfo(theMsgTag, userId, userEntity);
                }
            }
        }

    }

}
