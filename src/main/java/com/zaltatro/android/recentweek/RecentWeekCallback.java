package com.zaltatro.android.recentweek;

/**
 * Results of the "recent week" switch (others see only the last week of the user's listening).
 */
public interface RecentWeekCallback {
    /**
     * The switch as the server holds it.
     */
    void onRecentWeekChanged(boolean filterOn);

    /**
     * 1 when a change was applied, 0 when it failed.
     */
    void onRecentWeekAction(int result);
}
