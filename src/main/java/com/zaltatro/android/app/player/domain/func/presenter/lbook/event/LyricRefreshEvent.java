package com.zaltatro.android.app.player.domain.func.presenter.lbook.event;

/**
 * Posted when the lyric of the playing song was loaded anew.
 */
public class LyricRefreshEvent {
}
