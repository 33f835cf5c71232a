/*
 * Callbacks for each step of a track's playback, each carrying that track's TrackInfo; onError and
 * onDataSourceChange also pass two int codes.
 */
package com.zaltatro.android.aiRead.playmgr;

import com.zaltatro.framework.service.util.TrackInfo;

/**
 * What the app's player reports about the clip the reader plays on it.
 */
public interface PlayerListener {
    void onPrepared(TrackInfo trackInfo);

    void onPlay(TrackInfo trackInfo);

    void onPause(TrackInfo trackInfo);

    void onCompletion(TrackInfo trackInfo);

    void onError(TrackInfo trackInfo, int what, int extra);

    void onDataSourceChange(TrackInfo trackInfo, int what, int extra);
}
