/*
 * Immutable carrier: the followed friend is fixed at construction and read by whoever receives the
 * event.
 */
package com.zaltatro.android.userCenter.event;

import com.zaltatro.framework.database.friend.InviteFriend;

/**
 * Posted when a friend of the invite list was followed.
 */
public class FollowSuccessEvent {
    public final InviteFriend friend;

    public FollowSuccessEvent(InviteFriend friend) {
        this.friend = friend;
    }
}
