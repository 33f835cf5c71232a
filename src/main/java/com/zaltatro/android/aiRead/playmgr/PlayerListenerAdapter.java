/*
 * Gives every PlayerListener callback an empty body, so a subclass that overrides only
 * onCompletion still receives the other five calls and drops them.
 */
package com.zaltatro.android.aiRead.playmgr;

import com.zaltatro.framework.service.util.TrackInfo;

/**
 * A PlayerListener that ignores every report; override the ones wanted.
 */
public class PlayerListenerAdapter implements PlayerListener {
    @Override
    public void onPrepared(TrackInfo trackInfo) {
    }

    @Override
    public void onPlay(TrackInfo trackInfo) {
    }

    @Override
    public void onPause(TrackInfo trackInfo) {
    }

    @Override
    public void onCompletion(TrackInfo trackInfo) {
    }

    @Override
    public void onError(TrackInfo trackInfo, int what, int extra) {
    }

    @Override
    public void onDataSourceChange(TrackInfo trackInfo, int what, int extra) {
    }
}
