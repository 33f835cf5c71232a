/*
 * Result of a user lookup: success is fixed at construction, while the id, nickname and picture
 * are public fields set afterwards.
 */
package com.zaltatro.common.msgcenter.entity;

public class UserInfoResponse {
    public long userId;
    public String nickName;
    public String pic;
    private boolean success;

    public UserInfoResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "UserInfoResponse{userId=" + userId + ", nickName=" + nickName + ", success=" + success + "}";
    }
}
