/*
 * Immutable event: the operation code, the other user's id and the resulting relation type, all in
 * public final fields set once by the constructor.
 */
package com.zaltatro.common.userCenter;

/**
 * Posted when the signed-in user's relation to a user changed.
 */
public class FollowStateEvent {
    public final int operation;
    public final int userId;
    public final int relationType;

    public FollowStateEvent(int operation, int userId, int relationType) {
        this.operation = operation;
        this.userId = userId;
        this.relationType = relationType;
    }
}
