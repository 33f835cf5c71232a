/*
 * Shows or hides the kuqun pendant view on the player tab. Every setter stores its input and calls
 * refresh, which recomputes visibility from the stored player mode, the long-audio flag and the
 * playback service's current kuqun state.
 */
package com.zaltatro.android.audiobook.kuqun.pandent;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.app.player.musicpage.PlayerMusicTabLayout;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * The group-listening (kuqun) pendant on the player page: shown while a kuqun plays, with the
 * small cover (player mode 2), and not in long-audio mode.
 */
public class KuqunPendantController {
    private final View pendant;
    private int playerMode;
    private boolean longAudioMode;

    public KuqunPendantController(PlayerMusicTabLayout tabLayout, PlayerFragment fragment) {
        // The constructor does not set visibility; init must be called to apply the first state.
        pendant = tabLayout.findViewById(R.id.player_kuqun_pendant);
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
        refresh();
    }

    public void init() {
        refresh();
    }

    public void onMiniMode() {
        setPlayerMode(2);
    }

    public void onFullMode() {
        setPlayerMode(1);
    }

    public void onXFullMode() {
        setPlayerMode(3);
    }

    public void setLongAudioMode(boolean longAudioMode) {
        this.longAudioMode = longAudioMode;
        refresh();
    }

    public void onPlayingChanged(boolean isPlaying) {
        refresh();
    }

    private void refresh() {
        // All three conditions must hold. For example, mode 2, not long audio and a kuqun playing
        // shows the pendant, while mode 1 or 3 always hides it.
        boolean show = playerMode == 2 && !longAudioMode && PlaybackServiceUtil.isKuqunPlaying();
        pendant.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
