/*
 * Models a friend both as Gson parses it from JSON and as FriendDao stores it. The annotated names
 * map the JSON keys userid, username, nickname and can_invite. followed and friend have no
 * annotation, so Gson matches them by field name. All three flags are false until set.
 */
package com.zaltatro.framework.database.friend;

import com.google.gson.annotations.SerializedName;

/**
 * A friend of the signed-in user: an account that can be followed, or a contact that can be
 * invited.
 */
public class FriendInfo {
    @SerializedName("userid")
    private int userId;
    @SerializedName("username")
    private String userName;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("can_invite")
    private boolean canInvite;
    private boolean followed;
    private boolean friend;

    /**
     * The flags stay false here; FriendDao.query sets them from the stored row afterwards.
     */
    public FriendInfo(int userId, String userName, String nickName) {
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isCanInvite() {
        return canInvite;
    }

    public void setCanInvite(boolean canInvite) {
        this.canInvite = canInvite;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
