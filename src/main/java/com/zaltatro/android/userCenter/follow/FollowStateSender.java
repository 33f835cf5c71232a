/*
 * Adds one statistics record per call; for example send(42, 3, 1, 1) adds "42:1:3=1" under the key
 * follow_state.
 */
package com.zaltatro.android.userCenter.follow;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Reports the follow button state a list row shows.
 */
public class FollowStateSender {

    /**
     * @param state 0 not followed, 1 followed
     * @param page  the list the row belongs to (1 the invite list)
     */
    public static void send(long userId, int position, int state, int page) {
        StatisticsManager.getInstance().add("follow_state", userId + ":" + page + ":" + position + "=" + state);
    }
}
