/*
 * Keeps one pending load at a time. onLoadStart records the address, type and start clock, and the
 * first matching finish reports the elapsed milliseconds.
 */
package com.zaltatro.android.app.flexowebview;

import android.os.SystemClock;

import com.zaltatro.common.statistics.core.StatisticsManager;

/**
 * Measures how long a page takes to load and reports it; a cancelled or failed load is dropped.
 */
public class LoadInfoDelegate {
    private String url;
    private int loadType;
    private long startTime;

    public void onLoadStart(AbsBaseFlexoWebFragment fragment, String url, int loadType) {
        this.url = url;
        this.loadType = loadType;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void onLoadFinish(String finishedUrl) {
        // The match is a prefix, so a finished address that merely extends the started one, such
        // as one with a fragment added, still counts. A null url means no load is pending.
        if (url == null || finishedUrl == null || !finishedUrl.startsWith(url)) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        StatisticsManager.getInstance().add("webload", "type=" + loadType + ",url=" + url + ",ms=" + duration);
        // Cleared so a repeated finish for the same load is not reported twice.
        url = null;
    }

    public void onLoadError() {
        url = null;
    }

    public void cancel() {
        url = null;
    }
}
