/*
 * Eagerly created singleton that forwards fixed statistic names to StatisticsManager. Each
 * onInfoResponse call adds one info_response entry under ccvideo.
 */
package com.zaltatro.android.app.player.shortvideo.ccvideo.stat;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Statistics of the short videos the player page plays.
 */
public class CcVideoStat {
    private static final CcVideoStat instance = new CcVideoStat();

    public static CcVideoStat getInstance() {
        return instance;
    }

    /** The video's info arrived from the server. */
    public void onInfoResponse() {
        StatisticsManager.getInstance().add("ccvideo", "info_response");
    }
}
