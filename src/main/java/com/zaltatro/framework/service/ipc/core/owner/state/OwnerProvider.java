/*
 * Computes the owner fresh on each call from the two playback utilities. The radio is checked
 * first, so it wins even when group listening also reports playing.
 */
package com.zaltatro.framework.service.ipc.core.owner.state;

import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * Which feature owns the playback notification now: 1 the radio while it plays, 3 group listening
 * while it plays, 0 the song queue otherwise.
 */
public class OwnerProvider {

    public static int getCurrentOwner() {
        if (KGFmPlaybackServiceUtil.isCurrentUseKGFmPlayer()) {
            return 1;
        }
        return PlaybackServiceUtil.isKuqunPlaying() ? 3 : 0;
    }
}
