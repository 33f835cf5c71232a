/*
 * request can wait first, then calls the playmate user API synchronously and copies the id, name
 * and picture into a successful response, or returns a failed one.
 */
package com.zaltatro.common.msgcenter.protocol;

import com.zaltatro.common.msgcenter.entity.UserInfoResponse;
import com.zaltatro.common.msgcenter.uikitmsg.api.PWUserAndRelationInfoApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.PlayWithUserInfo;

/**
 * Fetches a user's name and picture; blocking, so callers run it off the main thread.
 */
public class UserInfoProtocol {

    public UserInfoResponse request(int uid, int delayMs) {
        if (delayMs > 0) {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                // An interrupt cuts the wait short; the flag is set again for the caller and the
                // fetch still goes ahead.
                Thread.currentThread().interrupt();
            }
        }
        PlayWithUserInfo info = PWUserAndRelationInfoApi.fetchPlayWithUser(String.valueOf(uid));
        // Missing info or missing data both give a response whose isSuccess is false and whose
        // fields stay empty.
        if (info == null || info.getData() == null) {
            return new UserInfoResponse(false);
        }
        UserInfoResponse response = new UserInfoResponse(true);
        response.userId = info.getData().getUserId();
        response.nickName = info.getData().getName();
        response.pic = info.getData().getPic();
        return response;
    }
}
