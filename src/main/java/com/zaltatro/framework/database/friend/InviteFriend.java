/*
 * Pairs a friend with a display name. The name starts as the friend's nickname, which may be null,
 * and can be replaced without changing the FriendInfo.
 */
package com.zaltatro.framework.database.friend;

/**
 * A row of the invite list: the friend and the name shown for it.
 */
public class InviteFriend {
    private final FriendInfo user;
    private String displayName;

    public InviteFriend(FriendInfo user) {
        this.user = user;
        this.displayName = user.getNickName();
    }

    public FriendInfo getUser() {
        return user;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
