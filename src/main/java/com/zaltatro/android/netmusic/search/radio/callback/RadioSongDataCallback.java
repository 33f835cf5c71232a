package com.zaltatro.android.netmusic.search.radio.callback;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGSong;

/**
 * Receives a radio channel's songs.
 */
public interface RadioSongDataCallback {
    /**
     * channel is null when the radio server gave none.
     */
    void onGetRadioSongDataComplete(KGSong[] songs, int fmId, int fmType, Channel channel);
}
