/*
 * Holds one statistics event whose fields are fixed at construction. StatisticsManager.post queues
 * its toString under "stat".
 */
package com.zaltatro.common.statistics.event;

import android.content.Context;

/**
 * One statistics event: its type and action, the user, a count and a value, and three free fields.
 */
public class StatEvent {
    public final int type;
    public final long userId;
    public final String action;
    public final int count;
    public final String value;
    public final int source;
    public final String extra1;
    public final String extra2;
    public final String extra3;

    public StatEvent(Context context, int type, long userId, String action, int count, String value,
                     int source, String extra1, String extra2, String extra3) {
        this.type = type;
        this.userId = userId;
        this.action = action;
        this.count = count;
        this.value = value;
        this.source = source;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    public String toString() {
        // The text carries action, type, user, count and value only; source and the three extra
        // fields are left out.
        return action + "{type=" + type + ", user=" + userId + ", count=" + count + ", value=" + value + "}";
    }
}
